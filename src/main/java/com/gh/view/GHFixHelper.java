package com.gh.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales design px to screen px (see GHFixView), for single values, for one view's size through
 * on(view)...builder(ViewType.SCREEN), and for the children of the GHFix layouts.
 */
public class GHFixHelper {

	public enum ViewType {
		SCREEN
	}

	private View view;
	/**
	 * -1 means not set, and builder leaves that dimension as it is; 0 is scaled and applied.
	 */
	private int width = -1;
	private int height = -1;

	private GHFixHelper(View view) {
		this.view = view;
	}

	public static float getFixWidth(Context context, float px) {
		// context is unused; scaling depends only on the GHFixView singleton.
		return GHFixView.getInstance().getFixWidth(px);
	}

	public static float getFixHeight(Context context, float px) {
		return GHFixView.getInstance().getFixHeight(px);
	}

	public static GHFixHelper on(View view) {
		return new GHFixHelper(view);
	}

	public GHFixHelper setWidth(int width) {
		this.width = width;
		return this;
	}

	public GHFixHelper setHeight(int height) {
		this.height = height;
		return this;
	}

	/**
	 * Writes the scaled sizes that were set into the view's layout params.
	 */
	public void builder(ViewType type) {
		// The view must already have layout params, e.g. from inflation; builder does not create
		// them.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (width >= 0) {
			lp.width = (int) GHFixView.getInstance().getFixWidth(width);
		}
		if (height >= 0) {
			lp.height = (int) GHFixView.getInstance().getFixHeight(height);
		}
		view.setLayoutParams(lp);
	}

	/**
	 * Scales a child's px sizes, margins, padding and text size, as written in the layout XML.
	 */
	static void fixChild(View child) {
		GHFixView fix = GHFixView.getInstance();
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// Only positive px sizes scale; MATCH_PARENT, WRAP_CONTENT and 0 for weights stay as
		// written.
		if (lp.width > 0) {
			lp.width = (int) fix.getFixWidth(lp.width);
		}
		if (lp.height > 0) {
			lp.height = (int) fix.getFixHeight(lp.height);
		}
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			// Horizontal values scale by width and vertical ones by height. Calling this twice
			// would scale twice.
			mlp.setMargins((int) fix.getFixWidth(mlp.leftMargin), (int) fix.getFixHeight(mlp.topMargin),
					(int) fix.getFixWidth(mlp.rightMargin), (int) fix.getFixHeight(mlp.bottomMargin));
		}
		child.setPadding((int) fix.getFixWidth(child.getPaddingLeft()), (int) fix.getFixHeight(child.getPaddingTop()),
				(int) fix.getFixWidth(child.getPaddingRight()), (int) fix.getFixHeight(child.getPaddingBottom()));
		if (child instanceof TextView) {
			TextView text = (TextView) child;
			// getTextSize already returns px, so it is set back as px to avoid applying density
			// again.
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fix.getFixText(text.getTextSize()));
		}
	}
}
