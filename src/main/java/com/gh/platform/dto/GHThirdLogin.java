package com.gh.platform.dto;

/**
 * Reply to the Facebook login (102); currentType is the login type as text.
 */
public class GHThirdLogin extends GHMemberLogin {
	/**
	 * The only field added to GHMemberLogin's: the name to display.
	 */
	private String showname;

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}
}
