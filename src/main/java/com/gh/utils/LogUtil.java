/*
 * Writes messages at error priority under TAG, a public, reassignable static.
 */
package com.gh.utils;

import android.util.Log;

public class LogUtil {
	public static String TAG = "GHSDK";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
