/*
 * Shared request code, negative result codes for each flow (start, login, pay, Facebook share,
 * server checks) and the result-data extra key; none of these fields is final.
 */
package com.gh.sdk.util;

public class ActivityCode {


	public static int REQUEST_CODE = 9404;
	
	public static int RESULT_CODE_START = -9501;
	
	public static int RESULT_CODE_LOGIN = -9502;
	
	public static int RESULT_CODE_PAY = -9503;
	
	public static int RESULT_CODE_FACEBOOK_SHARE = -9504;
	
	public static int RESULT_CODE_SERVER_LIST = -9505;
	
	public static int RESULT_CODE_CHECK_SERVER = -9506;
	
	public static int RESULT_CODE_CHECK_SERVER_BY_GAME = -9507;
	
	public static String RESULT_DATA = "hyData";
	
}
