package com.gh.platform.dto;

/**
 * Reply to the server check (404): the checked server.
 */
public class GHCheckUserServerResponse {
	/**
	 * The server the check was made for, as the reply returns it.
	 */
	private GHServerInfo data;

	public GHServerInfo getData() {
		return data;
	}

	public void setData(GHServerInfo data) {
		this.data = data;
	}
}
