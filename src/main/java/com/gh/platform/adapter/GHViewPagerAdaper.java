package com.gh.platform.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of ready-made views with a title each, for the tab strip above them.
 */
public class GHViewPagerAdaper extends GHLoginViewPagerAdaper {
	private List<String> listTitle;

	public GHViewPagerAdaper(List<View> listView, List<String> listTitle) {
		super(listView);
		this.listTitle = listTitle;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// listTitle needs an entry for each page, in the same order as the views.
		return listTitle.get(position);
	}
}
