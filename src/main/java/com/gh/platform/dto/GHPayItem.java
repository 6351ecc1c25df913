package com.gh.platform.dto;

/**
 * One entry of the pay list: a pay channel from the server (id, name, url of its web pay page,
 * picUrl of its icon), or an entry the list adds itself. type 0 is Google Play, 1 a web pay
 * channel, 2 "more" (the next page).
 */
public class GHPayItem {
	private String id;
	private String name;
	/**
	 * An int starts at 0, so an entry whose type is never set counts as Google Play.
	 */
	private int type;
	/**
	 * The channel's web pay page; entries the list adds itself may leave it null.
	 */
	private String url;
	private String picUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
