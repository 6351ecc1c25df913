package com.gh.platform.listener;

/**
 * Asked to show the hint that the logged-in account is bound to no phone or email.
 */
public interface GHLoginActionListener {

	/**
	 * Gets the hint text itself; how it is shown is up to the implementer.
	 */
	void showLoginBindingToast(String message);
}
