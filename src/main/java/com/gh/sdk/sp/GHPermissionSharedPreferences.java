/*
 * Stores whether to show permission tips in the private file "gh_permission_sp"; it reads false
 * until set, and the setter commits immediately through the editor made in the constructor.
 */
package com.gh.sdk.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class GHPermissionSharedPreferences {
    private String FILE_NAME = "gh_permission_sp";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    private String SHOW_PERMISSION_TIPS = "showPermissonTips";

    @SuppressLint("CommitPrefEdits")
    public GHPermissionSharedPreferences(Context c) {
        mSharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public boolean isShowPermissonTips() {
        return mSharedPreferences.getBoolean(SHOW_PERMISSION_TIPS, false);
    }

    public void setShowPermissonTips(boolean isShow) {
        editor.putBoolean(SHOW_PERMISSION_TIPS, isShow);
        editor.commit();
    }
}
