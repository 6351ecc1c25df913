/*
 * Singleton registry mapping each activity to its GHViewConfig. The config from the latest init
 * also serves as the fallback for unregistered activities and for null.
 */
package com.gh.sdk.view;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 保存每个Activity的设计尺寸配置，最后一次init的配置也作为全局配置
 */
public class GHFixView {
	private static GHFixView instance;
	/**
	 * Weak keys let a destroyed activity's entry vanish once the activity is garbage collected.
	 */
	private Map<Activity, GHViewConfig> configs = new WeakHashMap<Activity, GHViewConfig>();
	private GHViewConfig config = new GHViewConfig();

	private GHFixView() {
	}

	public static GHFixView getInstance() {
		if (instance == null) {
			instance = new GHFixView();
		}
		return instance;
	}

	public void init(Activity activity, GHViewConfig viewConfig) {
		// Based on smallestScreenWidthDp, which does not change with rotation.
		viewConfig.setPad(activity.getResources().getConfiguration().smallestScreenWidthDp >= 600);
		configs.put(activity, viewConfig);
		config = viewConfig;
	}

	public GHViewConfig getViewConfig(Activity activity) {
		GHViewConfig viewConfig = configs.get(activity);
		return viewConfig != null ? viewConfig : config;
	}
}
