/*
 * Wraps one list of question types; getData returns the stored list itself, and null until setData
 * is called.
 */
package com.gh.platform.dto;

import java.util.ArrayList;

/**
 * Customer-service question types response (410): the types.
 */
public class GHQuestionTypeList {
	private ArrayList<GHQuestionType> data;

	public ArrayList<GHQuestionType> getData() {
		return data;
	}

	public void setData(ArrayList<GHQuestionType> data) {
		this.data = data;
	}
}
