/*
 * Context that reports a supplied package name, Resources and application context in place of its
 * own. The constructor attaches no base context, so only these three overrides give answers of
 * their own.
 */
package com.gh.platform.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public class GHFireBaseContext extends ContextThemeWrapper {
    private String packageName;
    private Context applicationContext;
    private Resources resources;

    /**
     * Each value is stored as given and returned unchanged by its getter, with no null checks.
     */
    public GHFireBaseContext(Context applicationContext, String PackageName, Resources res) {
        this.applicationContext = applicationContext;
        this.packageName = PackageName;
        resources = res;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }
}
