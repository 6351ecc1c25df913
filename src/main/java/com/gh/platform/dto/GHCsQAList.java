package com.gh.platform.dto;

import java.util.ArrayList;

/**
 * Customer-service conversation response (303/3031): the messages of one question, oldest first.
 */
public class GHCsQAList {
	/**
	 * Oldest first, so the newest message is the last row.
	 */
	private ArrayList<GHCsOnlineDetailInfo> data;

	public ArrayList<GHCsOnlineDetailInfo> getData() {
		return data;
	}

	public void setData(ArrayList<GHCsOnlineDetailInfo> data) {
		this.data = data;
	}
}
