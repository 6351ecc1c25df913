/*
 * Two no-argument callbacks, onSuccess and onExit, that an implementer provides.
 */
package com.gh.sdk.listener;

public interface StartListener {
	public void onSuccess();

	public void onExit();
}
