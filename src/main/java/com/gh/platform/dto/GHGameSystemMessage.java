package com.gh.platform.dto;

import java.util.List;

/**
 * Reply to the system message request (408), and the list handed to the message screen as
 * {"data":[...]}.
 */
public class GHGameSystemMessage {
	/**
	 * The field name data serves both the reply and the {"data":[...]} extra.
	 */
	private List<GHGameSystemMessageData> data;

	public List<GHGameSystemMessageData> getData() {
		return data;
	}

	public void setData(List<GHGameSystemMessageData> data) {
		this.data = data;
	}
}
