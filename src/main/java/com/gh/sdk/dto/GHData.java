/*
 * Carries one request outcome: the request type it answers, a result code, a success flag and an
 * untyped payload that readers cast themselves.
 */
package com.gh.sdk.dto;

/**
 * 请求结果，由GHBaseAction通知给观察者
 */
public class GHData {
	private Object data;
	private int requestType;
	private int code;
	private boolean success;

	/**
	 * Leaves code 0, success false and data null until the setters run.
	 */
	public GHData() {
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
