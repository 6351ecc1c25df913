package com.gh.platform.dto;

/**
 * Whether the system message with this id has been read (GHSystemMessageRecordDb.READ/NOTREAD).
 */
public class GHSystemMessageRecord {
	private int id;
	/**
	 * An int flag compared with GHSystemMessageRecordDb.READ or NOTREAD, not a boolean.
	 */
	private int isRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
