/*
 * Pairs an integer event type code with an integer point value; both stay 0 until set.
 */
package com.gh.sdk.dto;

/**
 * Firebase事件：601 登录，602 支付
 */
public class FireBaseEvent {
	private int eventType;
	private int point;

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
