/*
 * Stores three boolean flags in the private file "gh_sp_file": the Firebase and Bugly flags
 * default to false, and the first-open flag defaults to true. Each setter commits through the one
 * editor created in the constructor. Only the first-open key is public.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private String FILE_NAME = "gh_sp_file";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    private String HAS_FIREBASE = "hasFirebase";
    private String HAS_BUGLY = "hasBugly";
    public static String OPEN_FIRST = "openFirst";

    public SharedPreferencesUtil(Context c) {
        mSharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public boolean isHasFirebase() {
        return mSharedPreferences.getBoolean(HAS_FIREBASE, false);
    }

    public void setHasFirebase(boolean isHasFirebase) {
        editor.putBoolean(HAS_FIREBASE, isHasFirebase);
        editor.commit();
    }

    public boolean isHasBugly() {
        return mSharedPreferences.getBoolean(HAS_BUGLY, false);
    }

    public void setHasBugly(boolean isHasBugly) {
        editor.putBoolean(HAS_BUGLY, isHasBugly);
        editor.commit();
    }


    /**
     * Reads true on a fresh install until setOpenFirst(false) has been committed.
     */
    public boolean isOpenFirst() {
        return mSharedPreferences.getBoolean(OPEN_FIRST, true);
    }

    public void setOpenFirst(boolean isOpenFirst) {
        editor.putBoolean(OPEN_FIRST, isOpenFirst);
        editor.commit();
    }

}
