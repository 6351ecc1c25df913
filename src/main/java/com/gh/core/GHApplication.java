/*
 * Process-wide singleton that tracks open activities in insertion order and holds the package
 * name, proxy flag and version code as shared settings.
 */
package com.gh.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GHApplication {

    public static GHApplication instance;
    public List<Activity> listAct = new ArrayList<Activity>();
    public String packageName;
    public boolean isProxy;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Stays "1" until setVersionCode runs.
     */
    public String versionCode = "1";

    private GHApplication() {
    }

    public static synchronized GHApplication getInstance() {
        // Synchronized so two threads calling at once can't create two instances.
        if (instance == null)
            instance = new GHApplication();
        return instance;
    }


    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once.
        if (!listAct.contains(activity)) {
            listAct.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (listAct.contains(activity)) {
            listAct.remove(activity);
        }
    }

    public void finishActivitys() {
        // Activities are asked to finish but stay listed; only removeActivity takes them out.
        for (Activity act : listAct) {
            if (!act.isFinishing()) act.finish();
        }
    }

    public boolean isExistCurrentActivity(Activity activity) {
        // True only when the list holds exactly one entry and it is this activity; an empty list
        // gives false.
        return listAct.size() == 1 && listAct.contains(activity);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isProxy() {
        return isProxy;
    }

    public void setProxy(boolean proxy) {
        isProxy = proxy;
    }
}
