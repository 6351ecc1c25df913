/*
 * Converts design sizes to pixels using the activity's GHViewConfig or, for any other context, the
 * global one.
 */
package com.gh.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设计稿尺寸换算成屏幕像素。设计稿是竖屏，宽按屏幕短边、高按屏幕长边换算，横屏时也一样
 */
public class GHFixHelper {

	public static float getFixWidth(Context context, int value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, with designWidth 720 and a 1080x1920 screen, 100 becomes 100*1080/720 = 150
		// in either orientation. The float division truncates nothing.
		return (float) value * Math.min(dm.widthPixels, dm.heightPixels) / getConfig(context).getDesignWidth();
	}

	public static float getFixHeight(Context context, int value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (float) value * Math.max(dm.widthPixels, dm.heightPixels) / getConfig(context).getDesignHeight();
	}

	private static GHViewConfig getConfig(Context context) {
		if (context instanceof Activity) {
			return GHFixView.getInstance().getViewConfig((Activity) context);
		}
		return GHFixView.getInstance().getViewConfig(null);
	}
}
