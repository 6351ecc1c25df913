package com.gh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children's sizes in the layout XML are design px, scaled to the screen
 * once inflated; views added later in code keep their sizes.
 */
public class GHFixLinearLayout extends LinearLayout {

	/**
	 * Only the XML constructor exists, so this layout is created by inflation.
	 */
	public GHFixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each GHFix layout scales only its direct children, once, after they are inflated.
		for (int i = 0; i < getChildCount(); i++) {
			GHFixHelper.fixChild(getChildAt(i));
		}
	}
}
