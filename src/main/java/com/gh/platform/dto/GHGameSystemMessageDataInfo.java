package com.gh.platform.dto;

/**
 * The one message handed to the message detail screen as {"data":{...}}.
 */
public class GHGameSystemMessageDataInfo {
	/**
	 * Stays null until setData is called; the getter hands back that same object.
	 */
	private GHGameSystemMessageData data;

	public GHGameSystemMessageData getData() {
		return data;
	}

	public void setData(GHGameSystemMessageData data) {
		this.data = data;
	}
}
