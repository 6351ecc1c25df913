/*
 * Defines the SDK's integer error codes in ranges: 301 to 309 for plugin loading steps, 310 to 314
 * for payment checks, 400 to 402 for missing user or server codes, and 5001 for user info.
 * GHControler passes 305 with the plugin init call.
 */
package com.gh.sdk.util;

public class GHErrorCode {
	public static final int NO_PLUGIN_APK = 301;
	public static final int LOAD_PLUGIN_APK_ERROR = 302;

	public static final int LOAD_PLUGIN_PROXY_ACTIVITY_ERROR = 303;

	public static final int LOAD_ONCREATE_ERROR = 304;

	public static final int LOAD_PLUGIN_INIT_ERROR = 305;

	public static final int LOAD_PLUGIN_RESINFO_ERROR = 306;

	public static final int LOAD_PLUGIN_DEXCLASSLOADER_ERROR = 307;
	public static final int LOAD_PLUGIN_ASSETS_ERROR = 308;
	public static final int LOAD_PLUGIN_RESOURCES_ERROR = 309;
	public static final int GH_PAY_SERVER_ERROR = 310;
	public static final int GH_PAY_ROLE_ERROR = 311;
	public static final int GH_PAY_HELPER = 312;
	public static final int GH_PAY_LEVEL_ERROR = 313;
	public static final int GH_PAY_ITEM_ERROR = 314;

	
	public static final int GH_USER_ID_NULL = 400;
	public static final int GH_SERVER_CODE_NULL = 401;
	public static final int GH_SERVER_CODE_NULL_DES = 402;
	
	public static final int GH_ERROR_USER_INFO = 5001;
}
