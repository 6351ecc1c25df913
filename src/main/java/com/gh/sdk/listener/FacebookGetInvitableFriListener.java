/*
 * Single callback that delivers a list of GHFBFriend objects to the implementer.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.GHFBFriend;

import java.util.List;

public interface FacebookGetInvitableFriListener {

	void onResult(List<GHFBFriend> friendList);
}
