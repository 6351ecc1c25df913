/*
 * Current wall-clock time in epoch milliseconds, as a decimal string.
 */
package com.gh.sdk.util;

public class GHTimeUtil {

	// 毫秒时间戳
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
