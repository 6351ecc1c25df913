/*
 * Serializable value object for one local notification: its text, sound, timing, server-to-local
 * clock offset and sent flag. It carries data only and runs no logic. Getters and setters read and
 * write each field, and the whole object is stored and restored as a string through Java
 * serialization.
 */
package com.peltetro.wol;

import java.io.Serializable;

/**
 * 本地推送，序列化后存在SharedPreferences "notifiVO" 中。时间都是毫秒，endTime为-1时只推送一次
 */
public class NotifiVO implements Serializable {
	/**
	 * Strings stored under one value of this id fail to deserialize, with an
	 * InvalidClassException, once it is changed; keeping it fixed lets compatible field changes
	 * still read older strings.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String msg;
	private String sound;
	/**
	 * The time fields are primitive longs, so any that are never set read back as 0, not as a
	 * missing value.
	 */
	private long notificationTime;
	private long intervalTime;
	private long endTime;
	private long gameServer2LocalTimePoor;
	/**
	 * A new object starts as not yet sent, since a primitive boolean defaults to false.
	 */
	private boolean isSendedNotification;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 声音文件名（带后缀），对应res/raw中的资源
	 */
	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public long getNotificationTime() {
		return notificationTime;
	}

	public void setNotificationTime(long notificationTime) {
		this.notificationTime = notificationTime;
	}

	public long getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	// 服务器时间与本地时间的差
	public long getgameServer2LocalTimePoor() {
		return gameServer2LocalTimePoor;
	}

	public void setgameServer2LocalTimePoor(long gameServer2LocalTimePoor) {
		this.gameServer2LocalTimePoor = gameServer2LocalTimePoor;
	}

	public boolean getIsSendedNotification() {
		return isSendedNotification;
	}

	public void setIsSendedNotification(boolean isSendedNotification) {
		this.isSendedNotification = isSendedNotification;
	}
}
