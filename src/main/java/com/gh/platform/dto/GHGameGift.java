package com.gh.platform.dto;

import java.util.List;

/**
 * Reply to the gift list request (601): the gift packs of the game.
 */
public class GHGameGift {
	/**
	 * One entry per gift pack, in the order the reply lists them.
	 */
	private List<GHGameGiftData> data;

	public List<GHGameGiftData> getData() {
		return data;
	}

	public void setData(List<GHGameGiftData> data) {
		this.data = data;
	}
}
