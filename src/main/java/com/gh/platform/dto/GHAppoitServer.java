package com.gh.platform.dto;

/**
 * Reply to the assigned-server request (402): the server, or null when none is assigned.
 */
public class GHAppoitServer {
	/**
	 * null when no server is assigned; check it before use.
	 */
	private GHServerInfo data;

	public GHServerInfo getData() {
		return data;
	}

	public void setData(GHServerInfo data) {
		this.data = data;
	}
}
