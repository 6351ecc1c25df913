/*
 * Looks up views below one root view by resource id name.
 */
package com.gh.annotation;

import android.content.Context;
import android.view.View;

import com.gh.utils.ResLoader;

/**
 * Finds views under a root by id name.
 */
public class ViewFinder {
	private View root;
	private Context context;

	public ViewFinder(View root, Context context) {
		this.root = root;
		this.context = context;
	}

	public View findViewByName(String name) {
		int id = ResLoader.getId(context, name);
		// An id of 0 counts as no such name, so null comes back without a search.
		return id == 0 ? null : root.findViewById(id);
	}
}
