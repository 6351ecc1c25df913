/*
 * Callback reporting, with one boolean, whether the plugin loaded.
 */
package com.gh.sdk.plugin;

/**
 * 插件加载结果
 */
public interface GHPluginCheckListener {
	void onLoadCheckPlugin(boolean isSuccess);
}
