package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;

/**
 * Callback that hands back the Server from a server check.
 */
public interface CheckServerListener {
	public void onCheckServer(Server server);
}
