package com.gh.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gh.core.GHApplication;
import com.gh.view.GHFixHelper;

/**
 * Looks resources up by name. The package is the plugin's, which GHBaseActivity stores in
 * GHApplication; in proxy mode the context is the host activity, whose own package name differs.
 */
public class ResLoader {

	/**
	 * Arguments come as type then name, the reverse of com.gh.sdk.util.ResLoader; a null stored
	 * package falls back to the context's.
	 */
	public static int getId(Context context, String type, String name) {
		String pkg = GHApplication.getInstance().getPackageName();
		return context.getResources().getIdentifier(name, type, pkg != null ? pkg : context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getId(context, "id", name);
	}

	public static String getString(Context context, String name) {
		// An unknown name yields id 0, which this and the other Resources getters reject with
		// Resources.NotFoundException.
		return context.getResources().getString(getId(context, "string", name));
	}

	public static String[] getStringArray(Context context, String name) {
		return context.getResources().getStringArray(getId(context, "array", name));
	}

	public static int getLayout(Context context, String name) {
		// Returns 0 for an unknown name; ViewUtilV2 checks for this before setContentView.
		return getId(context, "layout", name);
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, "drawable", name);
	}

	public static Drawable getDrawable(Context context, String name) {
		return context.getResources().getDrawable(getDrawableId(context, name));
	}

	/**
	 * The drawable with its bounds set to the design size scaled to the screen, as
	 * setCompoundDrawables needs.
	 */
	public static Drawable getDrawable(Context context, String name, int width, int height) {
		Drawable drawable = getDrawable(context, name);
		drawable.setBounds(0, 0, (int) GHFixHelper.getFixWidth(context, width), (int) GHFixHelper.getFixWidth(context, height));
		return drawable;
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getColor(getId(context, "color", name));
	}

	public static float getDimension(Context context, String name) {
		return context.getResources().getDimension(getId(context, "dimen", name));
	}

	public static int getStyle(Context context, String name) {
		return getId(context, "style", name);
	}

	public static View findView(Context context, View parent, String name) {
		return parent.findViewById(getId(context, name));
	}
}
