package com.gh.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The order screen's pager of the all / successful / failed order lists; its tabs (GHIndicator)
 * turn the pages.
 */
public class GHViewPager extends ViewPager {

	public GHViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
