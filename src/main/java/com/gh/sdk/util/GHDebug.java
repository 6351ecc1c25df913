/*
 * Writes developer diagnostics to the Android error log, gated by a debug flag stored in
 * GHDebugSharedPreferences that toggleDebug flips. Each logging method captures the caller's file,
 * method and line from a fresh stack trace into static fields, and createLog puts them before the
 * message. Because those fields and methodMsg are static and shared, each line shows the most
 * recent capture.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gh.sdk.sp.GHDebugSharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GHDebug {
	/**
	 * Caller location that getMethodNames writes and createLog reads; it is overwritten on each
	 * logged call.
	 */
	static String className;
	static String methodName;
	static int lineNumber;
	static String methodMsg = "";
	private static final String TAG = "GHSDK";

	/**
	 * Only the credentials debug/debug, in any letter case, flip the stored flag and show a toast,
	 * and any other pair does nothing; a null userName throws.
	 */
	public static void toggleDebug(Context context, String userName, String userPass) {
		if (userName.equalsIgnoreCase("debug") && userPass.equalsIgnoreCase("debug")) {
			GHDebugSharedPreferences sharedPreferences = new GHDebugSharedPreferences(context);
			if (sharedPreferences.isSDKDebug()) {
				Toast.makeText(context, "debug is close", Toast.LENGTH_LONG).show();
				sharedPreferences.setSDKDebug(false);
			} else {
				Toast.makeText(context, "debug is open", Toast.LENGTH_LONG).show();
				sharedPreferences.setSDKDebug(true);
			}
		}
	}

	public static void debug(Context context, String tag, Object debugMsg) {
		if (isDebug(context)) {
			methodMsg = null;
			getMethodNames(new Throwable().getStackTrace());
			Log.e(tag, createLog(debugMsg));
		}
	}
	
	public static void debug(Context context, Object debugMsg) {
		if (isDebug(context)) {
			methodMsg = null;
			getMethodNames(new Throwable().getStackTrace());
			Log.e(TAG, createLog(debugMsg));
		}
	}

	/**
	 * Each varargs element is a label/value pair, and a null value logs "label is null". methodMsg
	 * is assigned before the flag check, so it stays in place for later createLog output until
	 * debug or debugUrl clears it.
	 */
	public static void debugs(Context context,String methodMsg, Object[]... debugMsg) {
		GHDebug.methodMsg = methodMsg;
		if (isDebug(context)) {
			getMethodNames(new Throwable().getStackTrace());
			for (Object[] pair : debugMsg) {
				if (pair==null) {
					Log.e(TAG, createLog("args is null"));
				}else if (pair.length>=2) {
					if (pair[1] == null) {
						Log.e(TAG, createLog(pair[0] + " is null"));
					} else {
						Log.e(TAG, createLog(pair[0] + ":" + pair[1].toString()));
					}
				} else {
					if (pair[0] == null) {
						Log.e(TAG, createLog(pair[0] + " is null"));
					} else {
						Log.e(TAG, createLog(pair[0] + ":" + pair[0].toString()));
					}
				}
			}
		}
	}

	/**
	 * Rebuilds a GET-style URL for the log by adding "?" when absent and then joining key=value
	 * pairs with "&". For example, url "a/b" with {k=v} logs "a/b?k=v"; pair order follows HashMap
	 * iteration.
	 */
	public static void debugUrl(Context context, String url, HashMap<String, String> mapBody) {
		if (isDebug(context)) {
			methodMsg = null;
			getMethodNames(new Throwable().getStackTrace());
			String requestUrl = url;
			if (!url.contains("?")) {
				requestUrl = requestUrl + "?";
			}
			StringBuilder sb = new StringBuilder(requestUrl);
			boolean isIndex = true;
			if (mapBody != null) {
				Set<Map.Entry<String, String>> sets = mapBody.entrySet();
				for (Map.Entry<String, String> entry : sets) {
					if (isIndex) {
						sb.append(entry.getKey() + "=" + entry.getValue());
					} else {
						sb.append("&" + entry.getKey() + "=" + entry.getValue());
					}
					isIndex = false;
				}
			}
			Log.e(TAG, createLog("请求链接: " + sb.toString()));
		}
	}

	private static String createLog(Object msg) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(className);
		buffer.append(": [");
		buffer.append(methodName);
		buffer.append(":");
		buffer.append(lineNumber);
		buffer.append("]");
		if (!TextUtils.isEmpty(methodMsg)) {
			buffer.append(" " + methodMsg + "：");
		}
		buffer.append(" " + msg);
		return buffer.toString();
	}

	/**
	 * Index 1 is the caller of the logging method, since index 0 is the logging method that
	 * created the Throwable.
	 */
	private static void getMethodNames(StackTraceElement[] sElements) {
		className = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	/**
	 * A null context counts as debug off.
	 */
	private static boolean isDebug(Context context) {
		if (context == null) {
			return false;
		}

		return new GHDebugSharedPreferences(context).isSDKDebug();
	}
}
