/*
 * Single callback that delivers one FaceBookGetAppRequestsResult object to the implementer.
 */
package com.gh.sdk.listener;

import com.gh.sdk.invite.FaceBookGetAppRequestsResult;

public interface FacebookGetAppRequestsFromBeanListener {

	void onResult(FaceBookGetAppRequestsResult faceBookGetAppRequestsResult);
}
