package com.gh.platform.app;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.gh.core.GHApplication;
import com.gh.sdk.GHLib;
import com.gh.sdk.util.GHPluginParams;

/**
 * The plugin's entry points that the host calls by name: init once the plugin is loaded, and
 * logoutSdk when the game logs out.
 */
public class GHApp {

	/**
	 * Bootstraps the plugin with the host's context: resources are looked up in the plugin package
	 * the host saved with the plugin settings, and the Facebook SDK is started. Never throws, since
	 * the host takes an exception as a failed plugin load.
	 */
	public static void init(Context context) {
		try {
			// The host saves the plugin params as JSON text; the plugin package name is read from
			// them.
			GHPluginParams params = JSON.parseObject(GHLib.getInstance().getConfigSP(context).getPluginParams(), GHPluginParams.class);
			// With no saved params the package name is left as it was.
			if (params != null) {
				GHApplication.getInstance().setPackageName(params.getPluginPackageName());
			}
			// Calling init again leaves an already started Facebook SDK alone.
			if (!FacebookSdk.isInitialized()) {
				// The application context, so the SDK holds no activity.
				FacebookSdk.sdkInitialize(context.getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logoutSdk(Context context) {
		GHAppInfo.getInstance().exitSDK(context);
	}
}
