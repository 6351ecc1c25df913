/*
 * LinearLayout subclass that forwards the three standard constructors. The (Context, AttributeSet)
 * one is used by layout inflation, so the class can be named in XML.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GHFixLinearLayout extends LinearLayout {

	public GHFixLinearLayout(Context context) {
		super(context);
	}

	public GHFixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GHFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
