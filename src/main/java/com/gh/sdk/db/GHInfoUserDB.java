/*
 * Stores the logged-in user's id, login type, session id, token and display name in gh_app_user
 * inside login_info.db. save() empties the table before it inserts, so afterwards the table holds
 * only that user. query() reads the row back, and update() rewrites the login type and name for a
 * given user id. Every public method except clear() opens the database through the GHSQLiteHelper
 * built in the constructor and closes it before returning.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.dto.GHInfoUser;

public class GHInfoUserDB {
	//用户表
	public static final String TABLE_NAME = "gh_app_user";
	private static final int VERSION = 1;
	private SQLiteDatabase database;

	public static String ID = "_id"; // 表格中主键ID
	public static String GH_INFO_USER_ID = "userid";// 用户id
	public static String GH_INFO_USER_TYPE = "logintype";// 登录类型
	public static String GH_INFO_USER_SESSION_ID = "sessionid";// sessionid
	public static String GH_INFO_USER_TOKEN = "token";
	public static String GH_INFO_USER_NAME = "showname";

	private GHSQLiteHelper dbHelper;
	
	//建表语句
	String sql = " CREATE TABLE gh_app_user ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ GH_INFO_USER_ID + " varchar ,"
			+ GH_INFO_USER_TYPE + " integer ,"
			+ GH_INFO_USER_SESSION_ID + " varchar ,"
			+ GH_INFO_USER_TOKEN + " varchar ,"
			+ GH_INFO_USER_NAME + " varchar  "
			+ ");";
    //建表语句结束

	public GHInfoUserDB(Context context, boolean isCache) {
		// The table name and create statement are handed to the helper together with isCache;
		// field initializers run before this body, so sql is already built here.
		dbHelper = new GHSQLiteHelper(context, VERSION, "login_info.db", TABLE_NAME, sql, isCache);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void save(GHInfoUser info) {
		open();
		// This works only because open() has just run: clear() uses database without opening it.
		clear();
		ContentValues contenInfoValues = new ContentValues();
		contenInfoValues.put(GH_INFO_USER_ID, info.getUserid());
		contenInfoValues.put(GH_INFO_USER_TYPE, info.getLoginType());
		contenInfoValues.put(GH_INFO_USER_SESSION_ID, info.getSessionid());
		contenInfoValues.put(GH_INFO_USER_TOKEN, info.getToken());
		contenInfoValues.put(GH_INFO_USER_NAME, info.getShowname());
		database.insert(TABLE_NAME, null, contenInfoValues);
		close();
	}

	public void update(String userid, GHInfoUser info) {
		open();
		ContentValues contentValues = new ContentValues();
		// Session id and token keep their stored values. Rows with another userid are untouched,
		// and nothing is inserted when no row matches.
		contentValues.put(GH_INFO_USER_TYPE, info.getLoginType());
		contentValues.put(GH_INFO_USER_NAME, info.getShowname());
		database.update(TABLE_NAME, contentValues, GH_INFO_USER_ID + "=?", new String[]{userid});
		close();
	}

	public GHInfoUser query() {
		open();
		Cursor cursor = null;
		GHInfoUser result = null;
		try {
			String sql = "select * from " + TABLE_NAME;
			cursor = database.rawQuery(sql, null);
			// With more than one row, the last one read is returned; with none, the result is
			// null.
			while (cursor.moveToNext()) {
				GHInfoUser scInfo = new GHInfoUser();
				result = scInfo;
				scInfo.setUserid(cursor.getString(cursor.getColumnIndex(GH_INFO_USER_ID)));
				scInfo.setLoginType(cursor.getInt(cursor.getColumnIndex(GH_INFO_USER_TYPE)));
				scInfo.setSessionid(cursor.getString(cursor.getColumnIndex(GH_INFO_USER_SESSION_ID)));
				scInfo.setToken(cursor.getString(cursor.getColumnIndex(GH_INFO_USER_TOKEN)));
				scInfo.setShowname(cursor.getString(cursor.getColumnIndex(GH_INFO_USER_NAME)));
			}
		} catch (Exception e) {
			// A read failure is only printed, and the result is returned as it stands, which may
			// be null or partly filled.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return result;
	}
	
	/**
	 * Needs a database the caller has already opened. Setting the sqlite_sequence entry back to 0
	 * makes the next insert get _id 1 again.
	 */
	public void clear() {
		// 清除所有值
		String deleteSql = "DELETE FROM gh_app_user;";
		database.execSQL(deleteSql);
		// 清除自增长值
		String updateSeq = "update sqlite_sequence set seq=0 where name='gh_app_user'";
		database.execSQL(updateSeq);
	}
}
