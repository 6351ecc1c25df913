/*
 * Stores saved login accounts in a local SQLite table, one row per user id and name pair, with a
 * token and a login type. Each public method opens the writable database through the helper, does
 * its work and closes the helper again, so callers do not open or close it themselves. The private
 * queryInner and updateInner use the database field that their caller has just opened. save looks
 * the pair up and then updates or inserts, query returns every row newest first, and delete
 * removes rows by the same pair.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHUserRecordDb {
    private static final int    VERSION    = 1;
    public static final String TABLE_NAME = "gh_user_account";

    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public static String USER_ACCOUNT_ID    = "gh_user_id";
    public static String USER_ACCOUNT_NAME  = "gh_user_name";
    public static String USER_ACCOUNT_TOKAN = "gh_user_token";
    public static String USER_ACCOUNT_TYPE  = "gh_user_login_type";

    /**
     * The schema has the helper's auto-increment id column plus text id, name and token columns
     * and an integer login type. There is no unique constraint, so the id and name pair stays
     * single only because save checks for it before inserting.
     */
    public static String sql              = " CREATE TABLE " + TABLE_NAME + " (" + GHSQLiteHelper.ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_ACCOUNT_ID + " varchar ," + USER_ACCOUNT_NAME
            + " varchar ," + USER_ACCOUNT_TOKAN + " varchar ," + USER_ACCOUNT_TYPE + " integer );";

    /**
     * The flag and the schema are passed unchanged to the helper along with the file name
     * login_record.db. No database is opened here.
     */
    public GHUserRecordDb(Context context,boolean isCreate) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "login_record.db",
                TABLE_NAME, sql, isCreate);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * 插入一条新的记录（如果不存在则插入，如果存在则替换）
     */
    public void save(GHUserRecordInfo info) {
        // Opening comes first because queryInner and updateInner use the database field without
        // opening it. Example: saving id "7" with name "x" twice inserts a row on the first call;
        // on the second call it finds that row and rewrites only its token and login type.
        open();
        GHUserRecordInfo info2 = queryInner(info);
        if (info2 != null) {
            updateInner(info);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put(USER_ACCOUNT_ID, info.getUserId());
            contentValues.put(USER_ACCOUNT_NAME, info.getUserName());
            contentValues.put(USER_ACCOUNT_TOKAN, info.getUserSessionid());
            contentValues.put(USER_ACCOUNT_TYPE, info.getUserLoginType());
            database.insert(TABLE_NAME, null, contentValues);
        }
        close();
    }

    // 更新一条记录
    private void updateInner(GHUserRecordInfo p) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ACCOUNT_NAME, p.getUserName());
        contentValues.put(USER_ACCOUNT_TYPE, p.getUserLoginType());
        contentValues.put(USER_ACCOUNT_TOKAN, p.getUserSessionid());
        database.update(TABLE_NAME, contentValues, USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?",
                new String[]{p.getUserId(), p.getUserName()});
    }

    // 更新一条记录
    public void update(GHUserRecordInfo p) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ACCOUNT_NAME, p.getUserName());
        contentValues.put(USER_ACCOUNT_TYPE, p.getUserLoginType());
        contentValues.put(USER_ACCOUNT_TOKAN, p.getUserSessionid());
        database.update(TABLE_NAME, contentValues, USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?",
                new String[]{p.getUserId(), p.getUserName()});
        close();
    }

    /**
     * Expects the database to be open. Returns null when no row matches or when the query throws.
     * If several rows match, the loop keeps the last one read.
     */
    private GHUserRecordInfo queryInner(GHUserRecordInfo gr) {
        Cursor cursor = null;
        GHUserRecordInfo gr2 = null;
        try {
            cursor = database.rawQuery(
                    "select * from " + TABLE_NAME + " where " + USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?",
                    new String[]{gr.getUserId(), gr.getUserName()});
            while (cursor.moveToNext()) {
                gr2 = new GHUserRecordInfo();
                gr2.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
                gr2.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
                gr2.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gr2;
    }

    // 查询所有
    public List<GHUserRecordInfo> query() {
        open();
        Cursor cursor = null;
        List<GHUserRecordInfo> mapList = new ArrayList<GHUserRecordInfo>();
        try {
            // Sorting the auto-increment id in descending order puts the most recently inserted
            // account first. An update does not change a row's id, so an updated account keeps its
            // place.
            cursor = database.rawQuery(
                    "select * from " + TABLE_NAME + " ORDER BY " + GHSQLiteHelper.ID + " DESC", null);
            while (cursor.moveToNext()) {
                GHUserRecordInfo gr = new GHUserRecordInfo();
                gr.setUserId(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_ID)));
                gr.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
                gr.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
                gr.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
                mapList.add(gr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return mapList;
    }

    // 删除用户
    public int delete(String userID, String showName) {
        open();
        // Returns the number of rows removed, which is 0 when no row has both the given id and
        // name.
        int i = database.delete(TABLE_NAME, USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?",
                new String[]{userID, showName});
        close();
        return i;
    }

}
