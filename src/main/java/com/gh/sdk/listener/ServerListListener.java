/*
 * Single callback that hands one Server object to the implementer.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;

public interface ServerListListener {
	public void onServerList(Server server);
}
