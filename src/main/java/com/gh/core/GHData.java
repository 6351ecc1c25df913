package com.gh.core;

import java.util.Map;

/**
 * The result an action hands to its observers: request type, success, the server's message and
 * the data map the action filled.
 */
public class GHData {
	/**
	 * Tells observers which request this result answers.
	 */
	private int requestType;
	private boolean success;
	private String message;
	private Map<String, Object> data;

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, Object> getData() {
		return data;
	}

	/**
	 * Keeps the caller's map itself, not a copy, so later changes to it show through getData.
	 */
	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
