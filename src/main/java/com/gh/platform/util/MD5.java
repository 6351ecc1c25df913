package com.gh.platform.util;

/**
 * The platform's name for the host's MD5: lower-case hex of the UTF-8 bytes.
 */
public class MD5 {

	/**
	 * Delegates, so platform and host digests of one string always agree.
	 */
	public static String getMD5(String str) {
		return com.gh.sdk.util.MD5.getMD5(str);
	}
}
