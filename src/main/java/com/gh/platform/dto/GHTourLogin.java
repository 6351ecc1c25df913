package com.gh.platform.dto;

/**
 * Reply to the guest login (101); currentType is the login type as text.
 */
public class GHTourLogin extends GHThirdLogin {
	/**
	 * Inherits showname from GHThirdLogin and the login fields from GHMemberLogin.
	 */
	private String showid;
	private String randomPwd;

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
}
