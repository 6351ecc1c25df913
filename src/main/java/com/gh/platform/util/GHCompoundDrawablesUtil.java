/*
 * Puts one drawable on a chosen side of a TextView and clears the other three sides. Callers pass
 * a View that must be a TextView, or the cast throws ClassCastException.
 */
package com.gh.platform.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * 处理TextView四周的drawable
 */
public class GHCompoundDrawablesUtil {
    /**
     * Direction codes 1 to 4 for setCompoundDrawables. Any other value matches no case and leaves
     * the view unchanged.
     */
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    public static void setCompoundDrawablesLeft(View view, Drawable drawable) {
        ((TextView) view).setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * setCompoundDrawables does not set the drawable's bounds, so the caller must call setBounds
     * first or the drawable is drawn with no size.
     */
    public static void setCompoundDrawables(View view, Drawable drawable, int direction) {
        switch (direction) {
            case LEFT:
                ((TextView) view).setCompoundDrawables(drawable, null, null, null);
                break;
            case TOP:
                ((TextView) view).setCompoundDrawables(null, drawable, null, null);
                break;
            case RIGHT:
                ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                break;
            case BOTTOM:
                ((TextView) view).setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

}
