/*
 * Single-method callback interface that passes an integer result code to its implementer.
 */
package com.gh.sdk.plugin;

public interface GHPluginLoadErrorCallback {
	void onPluginLoadError(int resultCode);
}
