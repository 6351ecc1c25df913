package com.gh.platform.dto;

import com.gh.sdk.dto.User;

/**
 * The user passed to the server list as {"user":{...}}.
 */
public class GHExtraUserParams {
	/**
	 * Serialized under the key user, so renaming this field changes the JSON.
	 */
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
