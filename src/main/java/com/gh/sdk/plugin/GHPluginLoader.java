/*
 * Loads a plugin APK and keeps what it produces in one shared instance: an AssetManager and
 * Resources over the APK, the APK's package name and version code, and a DexClassLoader for its
 * classes. loadApk runs the full sequence and also records the plugin version code in the config
 * preferences. init must supply a Context before loadApk, loadRes or loadPackageInfo run, because
 * they read the stored context. The getters that take a Context build any missing piece on demand
 * from the fixed "ghmini.apk" path.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.gh.sdk.GHLib;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.dto.GHResInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class GHPluginLoader {
    /**
     * Created on the first getInstance call and reused afterwards, so state loaded by one caller
     * is seen by every other caller.
     */
    private static GHPluginLoader instance;

    private DexClassLoader dexClassLoader;
    private Resources pluginResources;
    private AssetManager pluginAssetManager;
    private GHPluginParams ghPluginParams;
    private PackageInfo pluginPackageInfo;
    public File libFile;
    /**
     * Set only by init; createRes, loadPackageInfo and loadApk read it even when a method has its
     * own Context parameter.
     */
    private Context context;
    /**
     * Cached GHResInfo, filled on the first getResInfo call or replaced by setResInfo.
     */
    private GHResInfo resInfo;

    private GHPluginLoader() {
    }

    public static GHPluginLoader getInstance() {
        if (instance == null) {
            instance = new GHPluginLoader();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx;
    }

    /**
     * Resources are built first, then package info, and the version code is read only after
     * loadPackageInfo has replaced ghPluginParams. Optimized dex goes to the app-private "dex"
     * directory. The parent loader is the system class loader, so plugin classes resolve framework
     * classes through it and not through the host app's loader.
     */
    public DexClassLoader loadApk(File dexPath) {
        File dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE);

        loadRes(dexPath.getAbsolutePath());
        loadPackageInfo(dexPath.getAbsolutePath());
        // loadPackageInfo stores the version code as a string, so it is parsed back to an int
        // here; a plugin with versionCode 12 stores 12 as the SDK version.
        GHLib.getInstance().getConfigSP(context).setSdkVersion(Integer.parseInt(ghPluginParams.getPluginVersionCode()));

        dexClassLoader = new DexClassLoader(dexPath.getAbsolutePath(),
                dexOutputDir.getAbsolutePath(), null, ClassLoader.getSystemClassLoader());

        return dexClassLoader;
    }


    /**
     * Builds both the AssetManager and the Resources through createAsset, which needs the context
     * from init.
     */
    public void loadRes(String dexPath) {
        createAsset(dexPath);
    }

    /**
     * The path is fixed: the file "ghmini.apk" inside the directory that GHFile.getDir returns.
     */
    public String getLoadApkPath(Context context) {
        File mAppDirectory = GHFile.getDir(context);

        File dexPath = new File(mAppDirectory, "ghmini.apk");

        return dexPath.getAbsolutePath();
    }

    /**
     * Creates only the class loader, without assets or package info; on failure the trace is
     * printed and dexClassLoader keeps its earlier value.
     */
    public void loadClassDex(Context context) {
        File dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE);

        try {
            dexClassLoader = new DexClassLoader(getLoadApkPath(context),
                    dexOutputDir.getAbsolutePath(), null, ClassLoader.getSystemClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain getters that return null until the matching load step has run.
     */
    public AssetManager getAssets() {
        return pluginAssetManager;
    }

    public Resources getResources() {
        return pluginResources;
    }

    public DexClassLoader getDexClassLoader() {
        return dexClassLoader;
    }

    /**
     * Builds the AssetManager only when none exists yet; unlike createAsset, it does not build
     * Resources.
     */
    public AssetManager getAssets(Context context) {
        if (pluginAssetManager == null) {
            getAsset(getLoadApkPath(context));
        }
        return pluginAssetManager;
    }

    /**
     * Builds Resources from the current pluginAssetManager, so getAssets(Context) should run first
     * to create one; the screen metrics and configuration come from res.
     */
    public Resources getResources(Context context, Resources res) {
        if (pluginResources == null) {
            getRes(context, pluginAssetManager, res);
        }
        return pluginResources;
    }

    /**
     * Loads from the default APK path only when no class loader exists yet.
     */
    public DexClassLoader getDexClassLoader(Context context) {
        if (dexClassLoader == null) {
            loadClassDex(context);
        }
        return dexClassLoader;
    }

    public PackageInfo getPluginPackageInfo() {
        return pluginPackageInfo;
    }

    public String getHostPackageName(Context context) {
        return context.getPackageName();
    }


    /**
     * When the params are missing, loadPackageInfo reads them using the context stored by init;
     * the context argument is used only to build the path.
     */
    public GHPluginParams getGHPluginParams(Context context) {
        if(ghPluginParams == null){
            loadPackageInfo(getLoadApkPath(context));
        }
        return ghPluginParams;
    }



    /** 共享AssetManager */
    private void createAsset(String dexPath) {
        try {
            // AssetManager is created by reflection because its constructor is hidden from apps,
            // and addAssetPath, which is not public API, registers the APK so its resources can be
            // reached.
            pluginAssetManager = AssetManager.class.newInstance();
            Method addAssetPath = pluginAssetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(pluginAssetManager, dexPath);
            createRes(pluginAssetManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 共享Resource */
    private void createRes(AssetManager asset) {
        // Takes the host's display metrics and configuration, so the plugin's resources resolve
        // against the same density and locale.
        Resources superRes = context.getResources();
        pluginResources = new Resources(asset, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }

    /** 生成AssetManager */
    public void getAsset(String dexPath) {
        try {
            pluginAssetManager = AssetManager.class.newInstance();
            Method addAssetPath = pluginAssetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(pluginAssetManager, dexPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 生成Resource */
    public void getRes(Context context, AssetManager asset, Resources res) {
        try {
            pluginResources = new Resources(asset, res.getDisplayMetrics(), res.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces ghPluginParams with a new object on every call. getPackageArchiveInfo reads the
     * APK's manifest without installing it; if it returns null, the params stay empty.
     */
    public void loadPackageInfo(String dexPath) {
        ghPluginParams = new GHPluginParams();
        pluginPackageInfo = context.getPackageManager().getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);
        if (pluginPackageInfo != null) {
            ghPluginParams.setPluginPackageName(pluginPackageInfo.packageName);
            ghPluginParams.setPluginVersionCode(pluginPackageInfo.versionCode + "");
        }
    }

    /**
     * Asks GHLib only once; later calls return the cached value until setResInfo replaces it.
     */
    public GHResInfo getResInfo(Context context) {
        if (resInfo == null) {
            resInfo = GHLib.getInstance().getResInfo(context);
        }
        return resInfo;
    }

    public void setResInfo(GHResInfo resInfo) {
        this.resInfo = resInfo;
    }
}
