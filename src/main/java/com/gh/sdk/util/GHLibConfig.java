/*
 * Static storage settings: the game folder on external storage and three database file names.
 */
package com.gh.sdk.util;

import android.os.Environment;

import java.io.File;

public class GHLibConfig {

    public static String GAME_NAME_PATH = "HeyyoGame";

    /**
     * SD卡中游戏路径
     */
    public static String GAME_FILE_PATH = null;

    static {
        // Computed once at class load; it ends with a separator so callers such as
        // GHFile.getFileDir can append a relative name directly.
        GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + GAME_NAME_PATH + File.separator;
    }

    public static final String DB_USER_NAME = "login_info.db";
    public static final String DB_ROLE_NAME = "role_info.db";
    public static final String DB_RES_NAME = "res_info.db";
}
