package com.gh.platform.dto;

/**
 * Reply to the quick login with a saved session (104); here currentType is a number.
 */
public class GHFreeLogin {
	private String userid;
	/**
	 * A number in this reply; convert it where currentType is expected as text.
	 */
	private int currentType;
	private String sessionid;
	/**
	 * sessionid and token belong to userid from the same reply.
	 */
	private String token;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getCurrentType() {
		return currentType;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
