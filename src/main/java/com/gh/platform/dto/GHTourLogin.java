package com.gh.platform.dto;

import java.util.List;

/**
 * Reply to the guest login (101); currentType is the login type as text.
 */
public class GHTourLogin {
	private String userid;
	private String showname;
	private String currentType;
	private String sessionid;
	private String token;
	private String showid;
	private String randomPwd;
	private List<GHBindingUserAccountInfo> data;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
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

	public String getShowid() {
		return showid;
	}

	public void setShowid(String showid) {
		this.showid = showid;
	}

	public String getRandomPwd() {
		return randomPwd;
	}

	public void setRandomPwd(String randomPwd) {
		this.randomPwd = randomPwd;
	}

	public List<GHBindingUserAccountInfo> getData() {
		return data;
	}

	public void setData(List<GHBindingUserAccountInfo> data) {
		this.data = data;
	}
}
