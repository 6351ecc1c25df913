package com.gh.platform.listener;

import java.util.HashMap;

/**
 * Told that a quick login was refused with an invalid session (2011); the map holds the "userId"
 * and "username" of the saved record it used.
 */
public interface GHLoginFreeTokenInvalidListener {

	/**
	 * Values are Objects: cast each one to the type the caller put in.
	 */
	void onLoginFreeTokenInvalidListener(HashMap<String, Object> map);
}
