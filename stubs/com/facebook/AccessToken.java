// Stand-in for the Facebook SDK's AccessToken: only the members this project calls.
package com.facebook;

public class AccessToken {

	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
