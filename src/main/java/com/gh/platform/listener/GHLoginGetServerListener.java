package com.gh.platform.listener;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

/**
 * Told the logged-in user and the server assigned to them; an empty Server means none was chosen.
 */
public interface GHLoginGetServerListener {

	/**
	 * Check for an empty Server before using it; an empty one means none was chosen.
	 */
	void onLoginGetServer(User user, Server server);
}
