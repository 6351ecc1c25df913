/*
 * Single no-argument callback interface whose only method is onLogout.
 */
package com.gh.sdk.listener;

public interface MemberListener {
	public void onLogout();
}
