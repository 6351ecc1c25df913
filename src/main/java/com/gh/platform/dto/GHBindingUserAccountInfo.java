package com.gh.platform.dto;

/**
 * One account bound to a user, as the login replies list it: its type (4 phone, 3 email, 5 Facebook) and name.
 */
public class GHBindingUserAccountInfo {
	/**
	 * 4 phone, 3 email, 5 Facebook; it says what kind of account username names.
	 */
	private int type;
	private String username;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
