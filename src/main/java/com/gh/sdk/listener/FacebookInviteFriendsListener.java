/*
 * Callback receiving a FaceBookInviteFrisResult, plus three int codes (200, 201, 202) that
 * interface rules make implicitly static final.
 */
package com.gh.sdk.listener;

import com.gh.sdk.invite.FaceBookInviteFrisResult;

public interface FacebookInviteFriendsListener {
	public int SUCCESS_CODE = 200;
	public int FAIL_CODE = 201;
	public int INVITED_FRIEND_CODE = 202;

	public void onFaceBookInviteFriendResult(
			FaceBookInviteFrisResult faceBookInviteFrisResult);
}
