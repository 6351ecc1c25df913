package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;

/**
 * Callback that hands back the Server from a server check; the parameter name does not describe
 * its type.
 */
public interface CheckServerListener {
	public void onCheckServer(Server Isverify);
}
