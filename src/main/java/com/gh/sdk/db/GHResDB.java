/*
 * Persists one snapshot of plugin and game resource settings in gh_app_res inside res_info.db:
 * package name, version code, game name, platform, game code, three orientation values and two
 * further text fields. save() wipes the table and inserts the new snapshot, and query() maps the
 * stored row back onto a GHResInfo, so the table works as a single-slot store. Both methods open a
 * database through the GHSQLiteHelper created in the constructor and close it when done. clear()
 * relies on its caller having opened the database first.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.util.dto.GHResInfo;

public class GHResDB {
	//资源表
	public static final String TABLE_NAME = "gh_app_res";
	private static final int VERSION = 1;
	private SQLiteDatabase database;

	/**
	 * These names are used both in the create statement and as the keys in save() and query(), so
	 * renaming one changes both and must still match the table already stored on the device.
	 */
	public static String ID = "_id"; // 表格中主键ID
	public static String pluginPackageName = "pluginPackageName";// plugin的包名
	public static String pluginVersionCode = "pluginVersionCode";// plugin的版本号
	public static String gameName = "gameName";
	public static String platform = "platform";
	public static String gameCode = "gameCode";
	/**
	 * The three orientation columns are declared integer and are read back with getInt; every
	 * other data column is text.
	 */
	public static String orientationActivity = "orientationActivity";//横竖屏
	public static String orientationLogin = "orientationLogin";//横竖屏
	public static String orientationPay = "orientationPay";//横竖屏
	public static String ghSdkError = "ghSdkError";// 错误信息
	public static String ghOk = "ghOk";

	private GHSQLiteHelper dbHelper;
	
	//建表语句
	String sql = " CREATE TABLE gh_app_res ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ pluginPackageName + " varchar ,"
			+ pluginVersionCode + " varchar ,"
			+ gameName + " varchar ,"
			+ platform + " varchar ,"
			+ gameCode + " varchar ,"
			+ orientationActivity + " integer ,"
			+ orientationLogin + " integer ,"
			+ orientationPay + " integer ,"
			+ ghSdkError + " varchar ,"
			+ ghOk + " varchar  "
			+ ");";
    //建表语句结束

	public GHResDB(Context context, boolean isCache) {
		// Each instance builds its own helper from the field values; sql is an instance field
		// initialized before this constructor body runs.
		dbHelper = new GHSQLiteHelper(context, VERSION, "res_info.db", TABLE_NAME, sql, isCache);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void save(GHResInfo info) {
		open();
		// Clearing before the insert leaves exactly the new row. It depends on the open() above,
		// because clear() does not open the database itself.
		clear();
		ContentValues contenInfoValues = new ContentValues();
		contenInfoValues.put(pluginPackageName, info.getPluginPackageName());
		contenInfoValues.put(pluginVersionCode, info.getPluginVersionCode());
		contenInfoValues.put(gameName, info.getGameName());
		contenInfoValues.put(platform, info.getPlatform());
		contenInfoValues.put(gameCode, info.getGameCode());
		contenInfoValues.put(orientationActivity, info.getOrientationActivity());
		contenInfoValues.put(orientationLogin, info.getOrientationLogin());
		contenInfoValues.put(orientationPay, info.getOrientationPay());
		contenInfoValues.put(ghSdkError, info.getGHSdkError());
		contenInfoValues.put(ghOk, info.getGHOk());
		database.insert(TABLE_NAME, null, contenInfoValues);
		close();
	}

	/**
	 * 查询保存的资源信息
	 * @return 最后一条记录，没有时为null
	 */
	public GHResInfo query() {
		open();
		Cursor cursor = null;
		GHResInfo result = null;
		try {
			String sql = "select * from " + TABLE_NAME;
			cursor = database.rawQuery(sql, null);
			// The loop keeps the last row it reads; when the table is empty, result stays null.
			while (cursor.moveToNext()) {
				GHResInfo scInfo = new GHResInfo();
				result = scInfo;
				scInfo.setPluginPackageName(cursor.getString(cursor.getColumnIndex(pluginPackageName)));
				// The version code is stored and read as a string, not as a number.
				scInfo.setPluginVersionCode(cursor.getString(cursor.getColumnIndex(pluginVersionCode)));
				scInfo.setGameName(cursor.getString(cursor.getColumnIndex(gameName)));
				scInfo.setPlatform(cursor.getString(cursor.getColumnIndex(platform)));
				scInfo.setGameCode(cursor.getString(cursor.getColumnIndex(gameCode)));
				scInfo.setOrientationActivity(cursor.getInt(cursor.getColumnIndex(orientationActivity)));
				scInfo.setOrientationLogin(cursor.getInt(cursor.getColumnIndex(orientationLogin)));
				scInfo.setOrientationPay(cursor.getInt(cursor.getColumnIndex(orientationPay)));
				scInfo.setGHSdkError(cursor.getString(cursor.getColumnIndex(ghSdkError)));
				scInfo.setGHOk(cursor.getString(cursor.getColumnIndex(ghOk)));
			}
		} catch (Exception e) {
			// Any failure while reading is printed and swallowed. The cursor and database are
			// still closed, and the null or partly filled result is returned.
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
	 * Deleting rows does not restart AUTOINCREMENT numbering, so the sqlite_sequence entry is set
	 * back to 0 and the next id is 1. If no such entry exists, the update changes nothing.
	 */
	public void clear() {
		// 清除所有值
		String deleteSql = "DELETE FROM gh_app_res;";
		database.execSQL(deleteSql);
		// 清除自增长值
		String updateSeq = "update sqlite_sequence set seq=0 where name='gh_app_res'";
		database.execSQL(updateSeq);
	}
}
