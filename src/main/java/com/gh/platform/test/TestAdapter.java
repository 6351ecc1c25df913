package com.gh.platform.test;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.gh.utils.ResLoader;

/**
 * MainActivity's demo list: one plain row per line of the test_adapter_items array.
 */
public class TestAdapter extends ArrayAdapter<String> {

	/**
	 * The rows come from the resource array, so the demo list changes without code.
	 */
	public TestAdapter(Activity activity) {
		super(activity, android.R.layout.simple_list_item_1, ResLoader.getStringArray(activity, "test_adapter_items"));
	}
}
