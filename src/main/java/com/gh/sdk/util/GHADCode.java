/*
 * Integer codes for game events, role creation and role selection.
 */
package com.gh.sdk.util;

public class GHADCode {

	
	public static final int onGameEvent = 6;
	
	public static final int onGameCreateRole = 7;
	
	public static final int onGameSelectRole = 8;
}
