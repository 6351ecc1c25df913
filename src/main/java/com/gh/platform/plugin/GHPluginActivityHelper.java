/*
 * Starts activities. In proxy mode it first retargets the intent at the calling context's own
 * class and records the intended class in the PROXY_CLASS_NAME extra.
 */
package com.gh.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gh.core.GHApplication;

public class GHPluginActivityHelper {
    public static void startActivity(Context context, Intent intent) {
        if (GHApplication.getInstance().isProxy()) {
            // The intent must name an explicit component, because getComponent returns null for an
            // implicit intent.
            String clazz = intent.getComponent().getClassName();
            intent.setClassName(context.getPackageName(), context.getClass().getName());
            intent.putExtra("PROXY_CLASS_NAME", clazz);
        }
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, since it is cast to one before startActivityForResult.
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (GHApplication.getInstance().isProxy()) {
            String clazz = intent.getComponent().getClassName();
            intent.setClassName(context.getPackageName(), context.getClass().getName());
            intent.putExtra("PROXY_CLASS_NAME", clazz);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
