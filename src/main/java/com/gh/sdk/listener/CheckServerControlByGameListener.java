/*
 * Server-check callback: success hands over a Server, failure a message string.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;

public interface CheckServerControlByGameListener {
	public void onCheckServerSuccess(Server server);
	public void onCheckServerFail(String message);
}
