package com.gh.platform.listener;

/**
 * Told that the login view's "more" button was tapped.
 */
public interface GHLoginViewListener {

	/**
	 * Takes no arguments; what "more" opens is up to the implementer.
	 */
	void showMore();
}
