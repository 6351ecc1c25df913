// Stand-in for the Facebook SDK's AccessToken: only the members this project calls; the current token is the one the login stand-in left.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {

	private static AccessToken currentAccessToken;

	private final String userId;
	private final Set<String> permissions;

	public AccessToken(String userId, Collection<String> permissions) {
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
	}

	/** The token of the logged-in Facebook user, or null when nobody is logged in. */
	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	/**
	 * Memory only; the SDK also caches the token and tells trackers.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public String getUserId() {
		return userId;
	}

	/** The permissions the user granted at login. */
	public Set<String> getPermissions() {
		return permissions;
	}
}
