/*
 * Argument-free callback signalling that the SDK may now be used.
 */
package com.gh.sdk.plugin;

/**
 * 插件已加载，可以使用SDK
 */
public interface GHSDKCheckListener {
	void onSDKCheck();
}
