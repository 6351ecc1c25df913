/*
 * Shows a fixed list of views as pager pages. A page's view is added to the container when the
 * page is created and removed when it is destroyed.
 */
package com.gh.platform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, in list order.
 */
public class GHLoginViewPagerAdaper extends PagerAdapter {
	private List<View> listView;

	public GHLoginViewPagerAdaper(List<View> listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return listView.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view itself is the page key that instantiateItem returns, so identity is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(listView.get(position));
		return listView.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
