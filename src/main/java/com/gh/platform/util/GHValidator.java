/*
 * Tells whether the whole text looks like name@domain with at least one dot suffix.
 */
package com.gh.platform.util;

import java.util.regex.Pattern;

public class GHValidator {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmail(String text) {
		return EMAIL.matcher(text).matches();
	}
}
