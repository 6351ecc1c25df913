package com.gh.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gh.utils.ResLoader;

/**
 * A row of five stars to rate with: lifting the finger over the bar sets the mark to where it
 * lifted (0 to 5, in whole stars when setIntegerMark(true), counting a touched star as given) and
 * tells the listener.
 */
public class GHStarBar extends LinearLayout {
	private static final int STARS = 5;

	private boolean integerMark;
	private float mark;
	private OnStarChangeListener listener;

	public GHStarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STARS; i++) {
			ImageView star = new ImageView(context);
			star.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(star, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		showMark();
	}

	public void setIntegerMark(boolean integerMark) {
		this.integerMark = integerMark;
	}

	public void setOnStarChangeListener(OnStarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
			// Clamped because the finger may lift outside the bar. For example, x 150 on a width
			// of 300 gives 2.5.
			float m = Math.max(0, Math.min(STARS, event.getX() * STARS / getWidth()));
			// Rounding up counts a partly touched star, so 2.1 becomes 3.
			mark = integerMark ? (float) Math.ceil(m) : m;
			showMark();
			if (listener != null) {
				listener.onStarChange(mark);
			}
		}
		// Every event is consumed. Without taking ACTION_DOWN, the ACTION_UP would never arrive.
		return true;
	}

	/**
	 * Star i is lit when i < mark, so a mark of 2.5 lights stars 0 to 2.
	 */
	private void showMark() {
		for (int i = 0; i < STARS; i++) {
			((ImageView) getChildAt(i)).setImageResource(ResLoader.getDrawableId(getContext(), i < mark ? "gh_cs_star_on" : "gh_cs_star_off"));
		}
	}

	public interface OnStarChangeListener {
		void onStarChange(float mark);
	}
}
