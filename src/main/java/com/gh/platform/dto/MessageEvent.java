package com.gh.platform.dto;

/**
 * An EventBus message from a login or pay screen to the screen that started it: the result code
 * and its JSON.
 */
public class MessageEvent {
	/**
	 * Both fields are set once in the constructor; there are no setters.
	 */
	private int eventType;
	private String msg;

	public MessageEvent(int eventType, String msg) {
		this.eventType = eventType;
		this.msg = msg;
	}

	public int getEventType() {
		return eventType;
	}

	public String getMsg() {
		return msg;
	}
}
