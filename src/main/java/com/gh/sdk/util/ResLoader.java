/*
 * Resolves resources by name in the context's own package. getResId is the single lookup, and the
 * int getters return its result directly, which is 0 when no such resource exists.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称读取宿主包中的资源，找不到时id为0
 */
public class ResLoader {

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getString(Context context, String name) {
		// An unknown name gives id 0, for which Resources.getString throws NotFoundException
		// rather than returning null. getDrawable behaves the same way.
		return context.getResources().getString(getResId(context, name, "string"));
	}

	public static int getLayout(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getStyle(Context context, String name) {
		return getResId(context, name, "style");
	}

	public static int getRaw(Context context, String name) {
		return getResId(context, name, "raw");
	}

	public static Drawable getDrawable(Context context, String name) {
		return getDrawable(context, getResId(context, name, "drawable"));
	}

	public static Drawable getDrawable(Context context, int id) {
		return context.getResources().getDrawable(id);
	}
}
