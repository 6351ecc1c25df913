/*
 * Keeps status records in a local SQLite table and maps each row to and from a GHCoinStatus
 * object, with one status id and one data column per row. Every public method opens the helper's
 * writable database, does its work and then closes the helper, so callers need no open/close
 * sequence of their own. The private queryInner and updateInner instead rely on database already
 * being set by the public method that calls them. save acts as an upsert keyed on the status id:
 * it looks for an existing row first, then either updates it or inserts a new one. Reads pass
 * non-null stored data through AES.decode, while save writes getStatusData() as it receives it.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.util.AES;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 超值卡本地数据库操作类
 */
public class GHCoinDb {

    private static final int VERSION = 1;

    private SQLiteDatabase database;
    private GHSQLiteHelper dbHelper;

    public static String STATUS_ID = "gh_status_id";

    public static String STATUS_DTAA = "gh_data";

    public static final String TABLE_NAME = "gh_tabale_status";
    /**
     * Rows get an autoincrement key under GHSQLiteHelper.ID plus text columns for the status id
     * and its data. No uniqueness is declared on the status id, so only save's check-before-insert
     * keeps each id to one row.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GHSQLiteHelper.ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + STATUS_ID + " varchar ," + STATUS_DTAA + " varchar " + ");";

    public GHCoinDb(Context context) {
        // The helper receives the database name, table name and CREATE statement; no database is
        // opened until open() runs.
        this.dbHelper = new GHSQLiteHelper(context, VERSION, "gh_status", TABLE_NAME, sql, true);
    }

    public void open() {
        this.database = dbHelper.getWritableDatabase();
    }

    /**
     * Closing the helper ends the session, but database keeps its old reference, which each public
     * method replaces by calling open() first.
     */
    public void close() {
        this.dbHelper.close();
    }

    /**
     * 保存超值卡
     */
    public void save(GHCoinStatus efunfunCoinStatus) {
        open();

        // Runs on the database opened just above; a non-null result means a row with this status
        // id exists, so it is overwritten rather than duplicated.
        GHCoinStatus ecoin = queryInner(efunfunCoinStatus.getStatusId());

        if (ecoin != null) {
            updateInner(efunfunCoinStatus);
        } else {
            ContentValues values = new ContentValues();

            values.put(STATUS_ID, efunfunCoinStatus.getStatusId());

            values.put(STATUS_DTAA, efunfunCoinStatus.getStatusData());

            database.insert(TABLE_NAME, null, values);
        }
        close();
    }


    private GHCoinStatus queryInner(String statusId) {
        GHCoinStatus efunfunCoinStatus = null;
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + STATUS_ID + "=?", new String[]{statusId});

            // If several rows share the id, each pass replaces the result, so the last row the
            // cursor returns wins; with no rows the result stays null.
            while (cursor.moveToNext()) {

                efunfunCoinStatus = new GHCoinStatus();

                efunfunCoinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));

                String status = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));

                if (status != null) {
                    // Only non-null data is decoded; a null column is handed back as null.
                    efunfunCoinStatus.setStatusData(AES.decode(status));
                } else {
                    efunfunCoinStatus.setStatusData(status);
                }
            }
        } catch (Exception e) {
            // Any failure, decoding included, is only printed, and whatever was built so far is
            // returned, possibly null, in which case save falls back to inserting.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return efunfunCoinStatus;
    }

    private void updateInner(GHCoinStatus efunfunCoinStatus) {

        ContentValues values = new ContentValues();

        values.put(STATUS_ID, efunfunCoinStatus.getStatusId());

        values.put(STATUS_DTAA, efunfunCoinStatus.getStatusData());

        // Rewrites both columns of every row whose status id matches; the id written equals the
        // one matched, so in effect only the data changes.
        database.update(TABLE_NAME, values, STATUS_ID + "=?", new String[]{efunfunCoinStatus.getStatusId()});

    }

    /**
     * 查询超值卡列表
     */
    public List<GHCoinStatus> query() {
        open();
        List<GHCoinStatus> list = new ArrayList<GHCoinStatus>();

        Cursor cursor = null;
        try {
            // Newest rows come first, because the autoincrement key rises with each insert.
            cursor = database.rawQuery("select * from " + TABLE_NAME + " ORDER BY " + GHSQLiteHelper.ID + " DESC", null);

            while (cursor.moveToNext()) {

                GHCoinStatus efunfunCoinStatus = new GHCoinStatus();

                efunfunCoinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));

                String status = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));

                if (status != null) {
                    efunfunCoinStatus.setStatusData(AES.decode(status));
                } else {
                    efunfunCoinStatus.setStatusData(status);
                }

                list.add(efunfunCoinStatus);
            }
        } catch (Exception e) {
            // On an error the rows already added are still returned, so the list may be partial.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return list;
    }

    /**
     * 查询超值卡
     */
    public GHCoinStatus query(String orderId) {
        open();
        GHCoinStatus efunfunCoinStatus = null;
        Cursor cursor = null;
        try {
            // Same lookup as queryInner, but it opens and closes the database itself so it can be
            // called from outside this class.
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + STATUS_ID + "=?", new String[]{orderId});

            while (cursor.moveToNext()) {

                efunfunCoinStatus = new GHCoinStatus();

                efunfunCoinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));

                String status = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));

                if (status != null) {
                    efunfunCoinStatus.setStatusData(AES.decode(status));
                } else {
                    efunfunCoinStatus.setStatusData(status);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return efunfunCoinStatus;
    }

    /**
     * 删除超值卡数据
     */
    public int delete(String statusId) {

        open();

        // The result is the number of rows removed, which is 0 when no row has this status id.
        int result = database.delete(TABLE_NAME, STATUS_ID + "=?", new String[]{statusId});

        close();

        return result;
    }

}
