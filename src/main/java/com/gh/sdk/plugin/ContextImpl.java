/*
 * A lazily created, process-wide holder that caches the plugin DexClassLoader, AssetManager and
 * Resources obtained from GHPluginLoader. Each getter asks the loader only while its cached field
 * is null, so the Context passed on later calls is ignored once a value is stored.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

public class ContextImpl {

	public static ContextImpl instance = null;

	private DexClassLoader dexClassLoader;
	private AssetManager assetManager;
	private Resources resources;

	public static ContextImpl getInstance() {
		if (instance == null) {
			instance = new ContextImpl();
		}
		return instance;
	}

	private ContextImpl() {
	}

	public DexClassLoader getDexClassLoader(Context context) {
		if (dexClassLoader == null) {
			dexClassLoader = GHPluginLoader.getInstance().getDexClassLoader(context);
		}
		return dexClassLoader;
	}


	public AssetManager getAssetManager(Context context) {
		if (assetManager == null) {
			assetManager = GHPluginLoader.getInstance().getAssets(context);
		}
		return assetManager;
	}

	/**
	 * Fills the asset cache first, then the resources; superResources matters only on the first
	 * successful fetch.
	 */
	public Resources getResources(Context context, Resources superResources) {
		if (assetManager == null) {
			assetManager = GHPluginLoader.getInstance().getAssets(context);
		}
		if (resources == null) {
			resources = GHPluginLoader.getInstance().getResources(context, superResources);
		}
		return resources;
	}

	@Override
	public String toString() {
		return "ContextImpl [dexClassLoader=" + dexClassLoader + ", assetManager=" + assetManager + ", resources="
				+ resources + "]";
	}

}
