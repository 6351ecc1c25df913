/*
 * Share callback taking an int result, with SUCCESS 1, CANCEL 2 and ERROR -1 defined as constants.
 */
package com.gh.sdk.listener;

public interface FacebookShareListener {

	public static final int SUCCESS = 1;
	public static final int CANCEL = 2;
	public static final int ERROR = -1;

	/**
	 * @param result
	 *            结果
	 */
	public void onFacebookShare(int result);
}
