/*
 * Remembers the latest game role for each user id in gh_user_role inside role_info.db: role id,
 * role name and, when the column exists, level. save() looks the user up with queryInner() and
 * then either inserts a new row or rewrites the existing one with updateInner(), all on one open
 * connection, so a user who is already stored gets no second row. query() opens its own connection
 * and returns the stored role for a user. Before touching role_level, writes ask the helper
 * whether that column exists and reads check the cursor's column index, so a table without the
 * column still works.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.dto.GHRoleIdInfo;

public class GHRoleIdDb {
    public static final String TABLE_NAME = "gh_user_role";
    /**
     * Passed to GHSQLiteHelper together with the table name and create statement.
     */
    private static final int VERSION = 3;
    private SQLiteDatabase database;
    public static String USER_ID = "user_id";//gh_user_role用户id
    public static String USER_ROLEID = "role_id";//gh_user_role角色id
    public static String USER_ROLENAME = "role_name";//gh_user_role角色name
    public static String USER_ROLELEVEL = "role_level";//gh_user_role角色level

    private GHSQLiteHelper dbHelper;
    
    /**
     * Static, so it is built before the constructor passes it to the helper.
     */
    public static String sql = " CREATE TABLE gh_user_role ("
            + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " varchar ,"
            + USER_ROLEID + " varchar ,"
            + USER_ROLENAME + " varchar ,"
            + USER_ROLELEVEL + " varchar "
            + ");";
    

    public GHRoleIdDb(Context context, boolean isCache) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "role_info.db", TABLE_NAME, sql, isCache);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void save(GHRoleIdInfo roleIdInfo) {
        open();
        // Uses the inner lookup rather than query(), because query() closes the helper and would
        // leave database closed for the insert or update that follows.
        GHRoleIdInfo info = queryInner(roleIdInfo.getUserId());
        if(info == null){
            ContentValues contenInfoValues = new ContentValues();
            contenInfoValues.put(USER_ID, roleIdInfo.getUserId());
            contenInfoValues.put(USER_ROLEID, roleIdInfo.getRoleId());
            contenInfoValues.put(USER_ROLENAME, roleIdInfo.getRoleName());
            // the level is written only when the column exists
            if(dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
            	contenInfoValues.put(USER_ROLELEVEL, roleIdInfo.getLevel());
            }
            // For example, the first save for a user inserts a row; a second save for that user
            // finds the row and goes to updateInner instead, so there is still one row.
            database.insert(TABLE_NAME, null, contenInfoValues);
        } else {
            updateInner(roleIdInfo);
        }
        close();
    }

    /**
     * Expects database to be open already and neither opens nor closes it. Returns the last
     * matching row, or null when the user has no row or the read fails.
     */
    private GHRoleIdInfo queryInner(String userid) {
        Cursor cursor = null;
        GHRoleIdInfo result = null;
        try {
            String sql = "select * from " + TABLE_NAME + " where " + USER_ID + "=?";
            cursor = database.rawQuery(sql, new String[]{userid});
            while (cursor.moveToNext()) {
                GHRoleIdInfo scInfo = new GHRoleIdInfo();
                result = scInfo;
                scInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                scInfo.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
                scInfo.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
                // getColumnIndex returns -1 when the table has no role_level column, and in that
                // case the level stays unset.
                if(cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
                    scInfo.setLevel(cursor.getString(cursor.getColumnIndex(USER_ROLELEVEL)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Overwrites the role id, the name and, if the column is present, the level on every row with
     * this user id. The user id itself is not changed, and database must already be open.
     */
    private void updateInner(GHRoleIdInfo roleIdInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ROLEID, roleIdInfo.getRoleId());
        contentValues.put(USER_ROLENAME, roleIdInfo.getRoleName());
        if(dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
        	contentValues.put(USER_ROLELEVEL, roleIdInfo.getLevel());
        }
        database.update(TABLE_NAME, contentValues, USER_ID + "=?", new String[]{roleIdInfo.getUserId()});
    }

    /**
     * Makes the same write as updateInner but opens and closes its own connection, so it must not
     * be called from inside a method that still needs database open.
     */
    private void update(GHRoleIdInfo roleIdInfo) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ROLEID, roleIdInfo.getRoleId());
        contentValues.put(USER_ROLENAME, roleIdInfo.getRoleName());
        if(dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
        	contentValues.put(USER_ROLELEVEL, roleIdInfo.getLevel());
        }
        database.update(TABLE_NAME, contentValues, USER_ID + "=?", new String[]{roleIdInfo.getUserId()});
        close();
    }

    /**
     * Opens, reads and closes on its own. If the user has several rows, the last one read is
     * returned; if none, null.
     */
    public GHRoleIdInfo query(String userid) {
        open();
        Cursor cursor = null;
        GHRoleIdInfo result = null;
        try {
            String sql = "select * from " + TABLE_NAME + " where " + USER_ID + "=?";
            cursor = database.rawQuery(sql, new String[]{userid});
            while (cursor.moveToNext()) {
                GHRoleIdInfo scInfo = new GHRoleIdInfo();
                result = scInfo;
                scInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                scInfo.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
                scInfo.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
				if(cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
                	scInfo.setLevel(cursor.getString(cursor.getColumnIndex(USER_ROLELEVEL)));
				}
            }
        } catch (Exception e) {
            // Read errors are only printed; the connection is still closed and the result is
            // returned as it stands.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return result;
    }
}
