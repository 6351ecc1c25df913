package com.gh.platform.dto;

/**
 * One system message; createTime is in ms, as a string; isRead is GHSystemMessageRecordDb.READ or
 * NOTREAD, filled in from this device's records.
 */
public class GHGameSystemMessageData {
	/**
	 * The id the device's read records are kept under.
	 */
	private int id;
	private String title;
	private String content;
	/**
	 * Milliseconds as a string, the form GHTimeUtil.formatTime is given.
	 */
	private String createTime;
	/**
	 * Set from this device's read records after parsing; the reply alone does not say whether it
	 * was read.
	 */
	private int isRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
