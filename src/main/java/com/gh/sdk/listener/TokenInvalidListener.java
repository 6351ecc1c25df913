/*
 * Single no-argument callback interface whose only method is onTokenInvalid.
 */
package com.gh.sdk.listener;

public interface TokenInvalidListener {
	public void onTokenInvalid();
}
