/*
 * Payment result callback carrying a success flag and an integer code.
 */
package com.gh.sdk.listener;

public interface PayListener {
	public void onPayResult(boolean isOk, int code);
}
