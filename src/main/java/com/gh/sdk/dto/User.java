/*
 * Plain bean for a logged-in user, holding an id, token, session id and login type. Nothing here
 * validates the values: strings stay null until set, and loginType stays 0.
 */
package com.gh.sdk.dto;

/**
 * 登录成功后返回给游戏的用户
 */
public class User {
	private String userId;
	private String token;
	private String sessionId;
	private int loginType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
