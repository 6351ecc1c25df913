/*
 * Lists the locale codes the SDK works with and picks a text scale factor from the current app
 * language.
 */
package com.gh.platform.util;

import android.content.Context;

import com.gh.platform.app.GHAppInfo;

/**
 * 多语言
 */
public class GHLanguage {
    public static final String TRADITIONAL = "zh_TW";
    public static final String SIMPLIFIED = "zh_CN";
    public static final String ENGLISH = "en_US";
    public static final String HONGKONG = "zh_HK";
    public static final String THAI="th_TH";
    public static final String KOREAN = "ko_KR";
    public static final String INDONESIAN = "id_ID";

    /**
     * 英文或印尼文时字号比例为0.9，其余语言为1
     */
    public static double getTextRate(Context context) {
        String language = GHAppInfo.getInstance().getLanguage(
                context);
        // The comparison ignores case, so "EN_us" also gets 0.9. A null language from GHAppInfo
        // throws NullPointerException here.
        return (language.equalsIgnoreCase(ENGLISH) || language.equalsIgnoreCase(INDONESIAN) ? 0.9 : 1D);
    }
}
