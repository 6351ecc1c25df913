/*
 * Starts plugin screens by launching the host GHSDKActivity with a PROXY_CLASS_NAME extra that
 * names the class to proxy. The overloads differ only in the optional payload under
 * PROXY_INTENT_DATA, which is either a serializable HashMap in a Bundle or a plain String, and in
 * whether the launch expects a result.
 */
package com.gh.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gh.sdk.activity.GHSDKActivity;

import java.util.HashMap;

public class GHPluginActivityHelper {

	public static void startActivity(Context context, String proxyActivityName) {
		Intent intent = new Intent();
		// Targets the host activity by class name within the caller's package, so it must be
		// declared in the app manifest.
		intent.setClassName(context, GHSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", proxyActivityName);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, String proxyActivityName, HashMap<String, String> params) {
		Intent intent = new Intent();
		intent.setClassName(context, GHSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", proxyActivityName);

		Bundle bundle = new Bundle();
		// The map goes in as Serializable, so the receiver must read PROXY_INTENT_DATA with
		// getSerializable; the String overloads use the same key with a String value.
		bundle.putSerializable("PROXY_INTENT_DATA", params);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}
	
	public static void startActivity(Context context, String proxyActivityName, String param) {
		Intent intent = new Intent();
		intent.setClassName(context, GHSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", proxyActivityName);
		intent.putExtra("PROXY_INTENT_DATA", param);

		context.startActivity(intent);
	}

	/**
	 * The ForResult variants cast context to Activity, so passing any other Context throws
	 * ClassCastException; the result comes back to that Activity's onActivityResult with
	 * requestCode.
	 */
	public static void startActivityForResult(Context context, String proxyActivityName, int requestCode) {
		Intent intent = new Intent();
		intent.setClassName(context, GHSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", proxyActivityName);

		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Context context, String proxyActivityName, int requestCode,
			HashMap<String, String> params) {
		Intent intent = new Intent();
		intent.setClassName(context, GHSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", proxyActivityName);

		Bundle bundle = new Bundle();
		bundle.putSerializable("PROXY_INTENT_DATA", params);
		intent.putExtras(bundle);

		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Context context, String proxyActivityName, int requestCode,
			String param) {
		Intent intent = new Intent();
		intent.setClassName(context, GHSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", proxyActivityName);
		intent.putExtra("PROXY_INTENT_DATA", param); 

		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
