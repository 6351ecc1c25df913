/*
 * Creates and upgrades the ghdownload.db SQLite file, which holds the ghplugin table that
 * GHDownloadDB reads and writes: one auto-increment id, one path and one downloaded length per
 * row.
 */
package com.gh.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GHDownloadSQLiteHelper extends SQLiteOpenHelper{
    private static final String DB_NAME = "ghdownload.db";
    public static final String TABLE_NAME = "ghplugin";
    private static final int VERSION = 1;

    public static String ID = "_id"; //表格中主键ID
    public static String DOWNLOAD_PATH = "downloadpath"; //下载路径
    public static String DOWNLOAD_LENGTH = "downloadlength";//已下载的length

    //建表语句
    String sql = " CREATE TABLE ghplugin ("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DOWNLOAD_PATH + " varchar ,"
            + DOWNLOAD_LENGTH + " INTEGER );";
    //建表语句结束
    
    public GHDownloadSQLiteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs the create statement, which names the table ghplugin directly, so it must stay
        // equal to TABLE_NAME.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored length is lost and onCreate rebuilds
        // the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
