/*
 * Wraps SQLiteOpenHelper around one table whose CREATE statement is passed in. With isCache set,
 * the database lives as a file under GHLibConfig.GAME_FILE_PATH plus the package name instead of
 * the app's private database directory. That file is opened directly and the handle is cached for
 * reuse. Any version increase drops the table and re-runs the create SQL, so stored rows are lost.
 * close releases both the cached handle and the base helper's own.
 */
package com.gh.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gh.sdk.util.GHLibConfig;

import java.io.File;

public class GHSQLiteHelper extends SQLiteOpenHelper {
	public static String ID = "_id";
	private int newVersion;
	private Context context;
	private String DB_NAME;
	private String TABLE_NAME;
	private String tableSql;
	private boolean isCache;
	private SQLiteDatabase cacheDatabase;

	/**
	 * dbVerision goes to the base helper and is also kept in newVersion, because the external-file
	 * path compares it against the file's stored version itself.
	 */
	public GHSQLiteHelper(Context context, int dbVerision,String dbName, String tableName,
			String tableSql, boolean isCache) {
		super(context, dbName, null, dbVerision);
		this.context=context;
		this.DB_NAME = dbName;
		this.TABLE_NAME = tableName;
		this.tableSql = tableSql;
		this.isCache = isCache;
		newVersion = dbVerision;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both the base helper's upgrade and the external-file path come through here, so every
		// version bump discards all rows of the table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase mSQLiteDatabase = null;
		if (isCache) {
			// Returns the handle opened on an earlier call while it stays open; close() nulls it
			// so the next call reopens the file.
			if (cacheDatabase != null && cacheDatabase.isOpen()) {
				return cacheDatabase;
			}
			String dbPath = GHLibConfig.GAME_FILE_PATH + context.getPackageName();
			String dbFilePath = dbPath + File.separator + DB_NAME;
			File dir = new File(dbPath);
			File dbFile = new File(dbFilePath);
			if (!dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (dbFile.exists()) {
				mSQLiteDatabase = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				int oldVersion = mSQLiteDatabase.getVersion();
				// Only a higher newVersion triggers an upgrade; a file stored at a higher version
				// is opened unchanged. If onUpgrade throws, setVersion is skipped, so the next
				// open tries the upgrade again.
				if (newVersion > oldVersion) {
					try {
						onUpgrade(mSQLiteDatabase, oldVersion, newVersion);
						mSQLiteDatabase.setVersion(newVersion);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cacheDatabase = mSQLiteDatabase;
				return mSQLiteDatabase;
			} else {
				try {
					// An empty file is created first so openDatabase, called here without a create
					// flag, can open it; then the table is built and the version stamped.
					if (dbFile.createNewFile()) {
						mSQLiteDatabase = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						mSQLiteDatabase.execSQL(tableSql);
						mSQLiteDatabase.setVersion(newVersion);
						cacheDatabase = mSQLiteDatabase;
						return mSQLiteDatabase;
					} else {
						throw new Exception("create dbfile failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when isCache is false, or when creating the external file failed, which falls
		// back to the app's private database.
		mSQLiteDatabase = super.getWritableDatabase();
		return mSQLiteDatabase;
	}

	/**
	 * With isCache, reads go to the same external file as writes.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		return isCache ? getWritableDatabase() : super.getReadableDatabase();
	}

	@Override
	public synchronized void close() {
		// The cached handle was not opened by the base helper, so it must be closed here
		// separately.
		if (cacheDatabase != null) {
			cacheDatabase.close();
			cacheDatabase = null;
		}
		super.close();
	}

	public boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows but the cursor still carries the column names, so
			// getColumnIndex can find the column; any error, such as a missing table, leaves the
			// result false.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			result = (null != cursor && cursor.getColumnIndex(columnName) != -1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
}
