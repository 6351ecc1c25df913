package com.gh.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holds the scale from design px to screen px. The design is portrait: widths scale with the
 * screen's short side and heights with its long side, whatever the current orientation.
 */
public class GHFixView {
	private static GHFixView instance;
	private GHViewConfig config;
	private float scaleWidth;
	private float scaleHeight;

	public static synchronized GHFixView getInstance() {
		if (instance == null) {
			instance = new GHFixView();
		}
		return instance;
	}

	public void init(Context context, GHViewConfig config) {
		this.config = config;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1080x1920 screen with design width 720 gives 1080/720 = 1.5 in either
		// orientation.
		scaleWidth = (float) Math.min(dm.widthPixels, dm.heightPixels) / config.getDesignWidth();
		scaleHeight = (float) Math.max(dm.widthPixels, dm.heightPixels) / config.getDesignHeight();
	}

	public float getFixWidth(float px) {
		return px * scaleWidth;
	}

	public float getFixHeight(float px) {
		return px * scaleHeight;
	}

	/**
	 * Text follows the width scale times the language's text rate; init must run first or config
	 * is null.
	 */
	public float getFixText(float px) {
		return (float) (px * scaleWidth * config.getTextRate());
	}
}
