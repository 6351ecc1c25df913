/*
 * Stores one debug flag in the private file "gh_debug_sp"; it reads false until set, and each set
 * is committed immediately.
 */
package com.gh.sdk.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class GHDebugSharedPreferences {
    private String FILE_NAME = "gh_debug_sp";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    private String SDK_DEBUG = "sdk_debug";

    @SuppressLint("CommitPrefEdits")
    public GHDebugSharedPreferences(Context c) {
        mSharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public void setSDKDebug(boolean isSdkDebug) {
        editor.putBoolean(SDK_DEBUG, isSdkDebug);
        editor.commit();
    }

    public boolean isSDKDebug() {
        return mSharedPreferences.getBoolean(SDK_DEBUG, false);
    }
}
