package com.gh.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The login screens' pager of the login page and the "more" page; the screens turn its pages in
 * code.
 */
public class GHLoginViewPager extends ViewPager {

	/**
	 * There is only the XML constructor, so this pager must be inflated from a layout.
	 */
	public GHLoginViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
