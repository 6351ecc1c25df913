/*
 * RelativeLayout subclass that forwards the three standard constructors. The (Context,
 * AttributeSet) one is used by layout inflation, so the class can be named in layout XML.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GHFixRelativeLayout extends RelativeLayout {

	public GHFixRelativeLayout(Context context) {
		super(context);
	}

	public GHFixRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GHFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
