package com.gh.platform.pay.gp;

/**
 * Base64 of the pay requests (the upcode of the web pay page, the pay authorization and the
 * purchase sent to the pay server): the standard alphabet, padded, on one line.
 */
public class Base64 {

	/**
	 * NO_WRAP keeps the output on one line; e.g. 4 bytes give 8 characters ending in "==".
	 */
	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
