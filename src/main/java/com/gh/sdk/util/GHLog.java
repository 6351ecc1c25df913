/*
 * Debug logging: prints tagged values to standard output and logs request URLs with their
 * parameters.
 */
package com.gh.sdk.util;

import android.util.Log;

import java.util.Map;

public class GHLog {
	public static String TAG = "debug";

	public static void log(Object value) {
		System.out.println(TAG + ":" + value);
	}

	public static void debugUrl(String url, Map<String, String> mapBody) {
		// Builds a query string from the map in its iteration order: "/api" with a=1 then b=2 logs
		// "/api?a=1&b=2".
		if (!url.contains("?")) {
			url = url + "?";
		}
		StringBuilder sb = new StringBuilder(url);
		boolean isIndex = true;
		if (mapBody != null) {
			for (Map.Entry<String, String> entry : mapBody.entrySet()) {
				if (isIndex)
					sb.append(entry.getKey() + "=" + entry.getValue().toString());
				else
					sb.append("&" + entry.getKey() + "=" + entry.getValue().toString());
				isIndex = false;
			}
		}
		Log.e(TAG,"GHSDK: 请求链接: " + sb.toString());
	}

}
