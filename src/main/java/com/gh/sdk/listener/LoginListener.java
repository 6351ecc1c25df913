/*
 * Single login callback that hands over a User together with a Server.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

public interface LoginListener {
	public void onLogin(User user, Server validateServer);
}
