/*
 * Shows long or short toasts from any thread by posting Toast.makeText to a main-looper handler.
 * The posted runnable holds the context until it runs, so a short-lived activity stays referenced
 * until then.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GHToast {
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void showToast(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_LONG);
	}

	public static void showFastToast(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	// 在主线程显示，任何线程都可调用
	private static void toast(final Context context, final String msg, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}
}
