/*
 * Keeps, for each download path, how many bytes have been downloaded, in the ghplugin table that
 * GHDownloadSQLiteHelper creates. Each data method calls open() to get a writable database, does
 * one insert, update, query or delete keyed on the path column, and then calls close(), so callers
 * never open or close anything themselves. save() always adds a new row, while update() only
 * changes rows already stored for that path, so the first write for a path has to go through
 * save().
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GHDownloadDB {
    private SQLiteDatabase database;
    private GHDownloadSQLiteHelper dbHelper;

    public GHDownloadDB(Context context) {
        dbHelper = new GHDownloadSQLiteHelper(context);
    }

    /**
     * Reassigns database on each call; the field can only be used between this call and the next
     * close().
     */
    public void open() {
        // 此时创建完毕打开此表
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closing the helper also closes the database that open() returned, so the database field must
     * not be touched again until open() runs.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * 保存下载信息
     *
     * @param path 下载地址
     * @param downloadlength   下载长度（byte）
     */
    public void save(String path, int downloadlength) {
        open();
        ContentValues contenInfoValues = new ContentValues();
        contenInfoValues.put(GHDownloadSQLiteHelper.DOWNLOAD_PATH, path);
        contenInfoValues.put(GHDownloadSQLiteHelper.DOWNLOAD_LENGTH, downloadlength);
        // Nothing checks for an existing row with this path, so repeated saves leave several rows,
        // and query() then reports the last one it reads.
        database.insert(GHDownloadSQLiteHelper.TABLE_NAME, null,
                contenInfoValues);
        close();
    }

    /**
     * @param path 下载地址
     * @param downloadlength 下载长度（byte）
     */
    public void update(String path, int downloadlength) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put(GHDownloadSQLiteHelper.DOWNLOAD_LENGTH, downloadlength);

        // If no row has this path, nothing is written: the length is not inserted.
        database.update(GHDownloadSQLiteHelper.TABLE_NAME, contentValues, GHDownloadSQLiteHelper.DOWNLOAD_PATH + "=?", new String[]{path});
        close();
    }

    /**
     * @param path 保存下载的绝对路径
     * @return 已下载的长度，没有记录时为-1
     */
    public int query(String path) {
        open();
        int downloadLength = -1;
        String sql = "select * from " + GHDownloadSQLiteHelper.TABLE_NAME + " where "
                + GHDownloadSQLiteHelper.DOWNLOAD_PATH + "=?";
        Cursor cursor = database.rawQuery(sql, new String[]{path});
        // Each matching row overwrites the result, so with rows of 100 and 250 bytes the answer is
        // 250, the one read last; with no match it stays -1.
        while (cursor.moveToNext()) {
            downloadLength = cursor
                    .getInt(cursor.getColumnIndex(GHDownloadSQLiteHelper.DOWNLOAD_LENGTH));
        }
        cursor.close();
        close();
        return downloadLength;
    }

    /**
     * 删除下载信息
     *
     * @param path the downloadpath of file,which used to delete
     */
    public void delete(String path) {
        open();
        database.delete(GHDownloadSQLiteHelper.TABLE_NAME, GHDownloadSQLiteHelper.DOWNLOAD_PATH
                + "=?", new String[]{path});
        close();
    }

}
