/*
 * String keys for user, server, user ID, server code, role level and product item ID values.
 */
package com.gh.sdk.util;

public class GHValues {
	public static final String USER = "userInfo";
	public static final String SERVER = "serverInfo";
	public static final String USER_ID = "userId";
	public static final String SERVER_CODE = "serverCode";
	public static final String ROLE_LEVEL = "level";
	public static final String PRO_ITEM_ID = "proItemid";
}
