package com.gh.platform.dto;

import java.util.ArrayList;

/**
 * Customer-service question list response (302): its message and the user's questions.
 */
public class GHQuestionListInfo {
	private String message;
	/**
	 * Null until setData; the getter returns the same list the setter took.
	 */
	private ArrayList<GHQuestionInfo> data;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<GHQuestionInfo> getData() {
		return data;
	}

	public void setData(ArrayList<GHQuestionInfo> data) {
		this.data = data;
	}
}
