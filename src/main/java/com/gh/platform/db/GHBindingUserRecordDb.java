/*
 * Stores, per user id, which phone, email and Facebook accounts are bound, in one SQLite table
 * held in its own database file. Each public call opens the database, does its work and closes it
 * again, so callers never call open or close themselves. save first looks the user up: a new user
 * gets a row inserted, while an existing one is merged so that channels the new record leaves null
 * keep their stored values. The private helpers expect the database to be open already, so they
 * only run between the open and close that a public method makes.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.sdk.db.GHSQLiteHelper;

public class GHBindingUserRecordDb {

	/**
	 * Passed to GHSQLiteHelper as the schema version, together with the create statement below.
	 */
	private final static int VERSION = 4;
	public final static String TABLE_NAME = "gh_user_binding_account"; // 表名
	
	
	/**
	 * The column names are static but not final; they are joined into sql when the class loads, so
	 * reassigning one later would change the queries but not the table that gets created.
	 */
	public static  String USER_BINDING_USER_ID = "gh_user_user_id";
	//手机
	public static String USER_BINDING_TYPE_PHONE = "gh_user_type_phone";
	public static String USER_BINDING_PHONE_ACCOUNT = "gh_user_phone_account";
	//邮箱
	public static  String USER_BINDING_TYPE_EMAIL = "gh_user_type_email";	
	public static  String USER_BINDING_EMAIL_ACCOUNT = "gh_user_email_account";
	//Facebook
	public static  String USER_BINDING_TYPE_FACEBOOK = "gh_user_type_facebook";
	public static  String USER_BINDING_FACEBOOK_ACCOUNT = "gh_user_facebook_account";
	
	
	/**
	 * The type columns are declared varchar but are read back with getInt; SQLite's type affinity
	 * lets numeric text be read as an integer.
	 */
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GHSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+USER_BINDING_USER_ID+" varchar, "
			+USER_BINDING_TYPE_PHONE+" varchar, "
			+USER_BINDING_PHONE_ACCOUNT+" varchar, "
			+USER_BINDING_TYPE_EMAIL+" varchar, "
			+USER_BINDING_EMAIL_ACCOUNT+" varchar, "
			+USER_BINDING_TYPE_FACEBOOK+" varchar, "
			+USER_BINDING_FACEBOOK_ACCOUNT+" varchar );";
	
	private GHSQLiteHelper dbHelper;
	/**
	 * Set by open and left pointing at the closed database after close, so it can be used only
	 * between those two calls.
	 */
	private SQLiteDatabase database;
	
	public GHBindingUserRecordDb(Context context,boolean isCache) {
		// isCache is handed to the helper unchanged; this class does not use it.
		dbHelper = new GHSQLiteHelper(context, VERSION, "login_binding_record.db", TABLE_NAME, sql,isCache);
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Example: the stored row has phone "0912" and email "a@b", and the new record has only email
	 * "c@d"; the row is updated to phone "0912" and email "c@d". The lookup and the write share
	 * one open database, so the database stays open until both are done.
	 */
	public void save(GHBindingUserRecord user) {
		open();
			GHBindingUserRecord userRecord = queryInner(user.getUserId());
			if (userRecord == null) {
				ContentValues values = new ContentValues();
				values.put(USER_BINDING_USER_ID, user.getUserId());
				values.put(USER_BINDING_TYPE_PHONE, user.getUserTypePhone());
				values.put(USER_BINDING_PHONE_ACCOUNT, user.getUserPhoneName());
				values.put(USER_BINDING_TYPE_EMAIL, user.getUserTypeEmail());
				values.put(USER_BINDING_EMAIL_ACCOUNT, user.getUserEmailName());
				values.put(USER_BINDING_TYPE_FACEBOOK, user.getUserTypeFacebook());
				values.put(USER_BINDING_FACEBOOK_ACCOUNT, user.getUserFacebookName());
				database.insert(TABLE_NAME, null, values);
			}else{
				updateInner(userRecord,user);
			}
		close();
	}
	
	/**
	 * Returns null when no row matches or the query throws. If several rows share the id, the loop
	 * keeps the last one read.
	 */
	private GHBindingUserRecord queryInner(String userId) {
		Cursor cursor = null;
		GHBindingUserRecord user = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+USER_BINDING_USER_ID+"=?", new String[] {userId});
			while (cursor.moveToNext()) {
				user = new GHBindingUserRecord();
				user.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
				user.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
				user.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
				user.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
				user.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
				user.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
				user.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}
	
	/**
	 * Merges channel by channel: a non-null account name in the new record replaces both the name
	 * and its type, while a null name keeps the old pair. save calls this only with a non-null old
	 * record, so the null checks on oldUser never skip anything there. The user id column is not
	 * rewritten, and every row with that id is updated.
	 */
	private void updateInner(GHBindingUserRecord oldUser,GHBindingUserRecord user) {
		ContentValues values = new ContentValues();
		GHBindingUserRecord u =new GHBindingUserRecord();
		if (user.getUserPhoneName() != null) {
			u.setUserTypePhone(user.getUserTypePhone());
			u.setUserPhoneName(user.getUserPhoneName());
		} else {
			if (oldUser != null) {
				u.setUserTypePhone(oldUser.getUserTypePhone());
				u.setUserPhoneName(oldUser.getUserPhoneName());
			}
		}
		if (user.getUserEmailName() != null) {
			u.setUserTypeEmail(user.getUserTypeEmail());
			u.setUserEmailName(user.getUserEmailName());
		} else {
			if (oldUser != null) {
				u.setUserTypeEmail(oldUser.getUserTypeEmail());
				u.setUserEmailName(oldUser.getUserEmailName());
			}
		}
		if (user.getUserFacebookName() != null) {
			u.setUserTypeFacebook(user.getUserTypeFacebook());
			u.setUserFacebookName(user.getUserFacebookName());
		}else {
			if (oldUser != null) {
				u.setUserTypeFacebook(oldUser.getUserTypeFacebook());
				u.setUserFacebookName(oldUser.getUserFacebookName());
			}
		}
		values.put(USER_BINDING_TYPE_PHONE, u.getUserTypePhone());
		values.put(USER_BINDING_PHONE_ACCOUNT, u.getUserPhoneName());
		values.put(USER_BINDING_TYPE_EMAIL, u.getUserTypeEmail());
		values.put(USER_BINDING_EMAIL_ACCOUNT, u.getUserEmailName());
		values.put(USER_BINDING_TYPE_FACEBOOK, u.getUserTypeFacebook());
		values.put(USER_BINDING_FACEBOOK_ACCOUNT, u.getUserFacebookName());
		database.update(TABLE_NAME, values, USER_BINDING_USER_ID+"=?", new String[] {user.getUserId()});
	}
	
	/**
	 * Does the same lookup as queryInner but opens and closes the database itself, returning null
	 * when the user has no row.
	 */
	public GHBindingUserRecord query(String userId) {
		open();
		Cursor cursor = null;
		GHBindingUserRecord user = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+USER_BINDING_USER_ID+"=?", new String[] {userId});
			while (cursor.moveToNext()) {
				user = new GHBindingUserRecord();
				user.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
				user.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
				user.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
				user.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
				user.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
				user.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
				user.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return user;
	}
	
	@SuppressWarnings("unused")
	private void clear() {
		String sqlDeleteTable = "DELETE FROM "+TABLE_NAME+";";
		database.execSQL(sqlDeleteTable);
		String sql = "update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'";
		database.execSQL(sql);
	}
}
