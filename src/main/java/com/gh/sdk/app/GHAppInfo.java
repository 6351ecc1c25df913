/*
 * Asks PackageManager for this app's own package info and returns its versionName.
 */
package com.gh.sdk.app;

import android.content.Context;

public class GHAppInfo {

	/**
	 * 游戏版本号(versionName)，读取失败时为空字符串
	 */
	public static String getSDKVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
