/*
 * Stores SDK configuration flags and strings in the private preferences file "gh_config_sp". Each
 * setter writes one key through the single Editor made in the constructor and commits it at once;
 * each getter reads with a fixed default. GHPluginLoader.loadApk writes the SDK version here.
 */
package com.gh.sdk.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class GHConfigSharedPreferences {
    private String FILE_NAME = "gh_config_sp";
    private SharedPreferences mSharedPreferences;
    /**
     * One Editor is reused for every write; because each setter commits right away, edits do not
     * build up across calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * These strings are the keys stored on disk; renaming one means values saved under the old key
     * are no longer read.
     */
    public final static String IS_LOGIN_FREE = "is_login_free";
    public final static String IS_SHOW_FB = "is_show_fb";
    public final static String SDK_VERSION = "sdk_version";
    public final static String LANGUAGE = "language";
    public final static String IS_TRIAL_SHOW_WRNNING = "wrnning";
    public final static String PARAMS = "params";
    public static final String NOTICE_URL = "noticeUrl";
    public static final String SERVER_CONTROL_BY_GH = "controlBygGH";
    public static final String GPPAP_ENABLE = "gpPayEnable";
    public static final String AD_KEY = "adkey";


    @SuppressLint("CommitPrefEdits")
    public GHConfigSharedPreferences(Context c) {
        mSharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public boolean isLoginFree() {
        return mSharedPreferences.getBoolean(IS_LOGIN_FREE, false);
    }

    public void setLoginFree(boolean isLoginFree) {
        editor.putBoolean(IS_LOGIN_FREE, isLoginFree);
        editor.commit();
    }

    /**
     * Stored as an int flag, read as 0 when never set.
     */
    public int getIsShowFb() {
        return mSharedPreferences.getInt(IS_SHOW_FB, 0);
    }

    public void setIsShowFb(int isShowFb) {
        editor.putInt(IS_SHOW_FB, isShowFb);
        editor.commit();
    }

    /**
     * -1 means no plugin version has been recorded yet.
     */
    public int getSdkVersion() {
        return mSharedPreferences.getInt(SDK_VERSION, -1);
    }

    public void setSdkVersion(int sdkVersion) {
        editor.putInt(SDK_VERSION, sdkVersion);
        editor.commit();
    }

    /**
     * null when never set or after removeLanguage.
     */
    public String getLanguage() {
        return mSharedPreferences.getString(LANGUAGE, null);
    }

    public void setLanguage(String language) {
        editor.putString(LANGUAGE, language);
        editor.commit();
    }


    /**
     * Removing the key makes getLanguage fall back to its null default.
     */
    public void removeLanguage() {
        editor.remove(LANGUAGE);
        editor.commit();
    }


    public boolean getIsShowTrialWarnning() {
        return mSharedPreferences.getBoolean(IS_TRIAL_SHOW_WRNNING, false);
    }

    public void setIsShowTrialWarnning(boolean isShowTrialWarnning) {
        editor.putBoolean(IS_TRIAL_SHOW_WRNNING, isShowTrialWarnning);
        editor.commit();
    }


    public String getPluginParams() {
        return mSharedPreferences.getString(PARAMS, null);
    }

    public void setPluginParams(String params) {
        editor.putString(PARAMS, params);
        editor.commit();
    }

    /**
     * Defaults to an empty string rather than null, unlike the other string getters.
     */
    public String getNoticeUrl() {
        return mSharedPreferences.getString(NOTICE_URL, "");
    }

    public void setNoticeUrl(String url) {
        editor.putString(NOTICE_URL, url);
        editor.commit();
    }


    /**
     * Defaults to true when never set, like getGPPayEnable.
     */
    public boolean getServerControlByGH() {
        return mSharedPreferences.getBoolean(SERVER_CONTROL_BY_GH, true);
    }

    public void setServerControlByGH(boolean controlByGH) {
        editor.putBoolean(SERVER_CONTROL_BY_GH, controlByGH);
        editor.commit();
    }


    public boolean getGPPayEnable() {
        return mSharedPreferences.getBoolean(GPPAP_ENABLE, true);
    }

    public void setGPPayEnable(boolean enable) {
        editor.putBoolean(GPPAP_ENABLE, enable);
        editor.commit();
    }

    public String getAdKey() {
        return mSharedPreferences.getString(AD_KEY, null);
    }

    public void setAdKey(String key) {
        editor.putString(AD_KEY, key);
        editor.commit();
    }
}
