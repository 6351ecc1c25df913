/*
 * Tracks which system messages have been read, keeping one row per message id with an integer
 * flag, NOTREAD (0) or READ (1). save adds a message as unread only when no row for its id exists
 * yet. update rewrites the flag, and isRead turns the stored flag into READ or NOTREAD. queryInner
 * is the shared lookup and uses the database opened by the public method that calls it, while each
 * public method opens and closes the helper itself.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息记录 
 */
public class GHSystemMessageRecordDb {

	private static final int VERSION = 1;

	private SQLiteDatabase database;
	private GHSQLiteHelper dbHelper;

	/**
	 * This column holds the message's own id, separate from the autoincrement key
	 * GHSQLiteHelper.ID.
	 */
	public static String MESSAGE_ID = "id";

	public static String MESSAGE_ISREAD = "isRead";
	
	/**
	 * These are the flag values written to MESSAGE_ISREAD; isRead treats any stored value above 0
	 * as read.
	 */
	public static int NOTREAD = 0;
	public static int READ = 1;

	public static final String TABLE_NAME = "gh_system_message";
	public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GHSQLiteHelper.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + MESSAGE_ID + " integer ,"+MESSAGE_ISREAD+" integer "+");";

	public GHSystemMessageRecordDb(Context context, boolean isCache) {
		this.dbHelper = new GHSQLiteHelper(context, VERSION, "system_message_record.db", TABLE_NAME, sql, isCache);
	}
	
	public void open() {
		this.database = dbHelper.getWritableDatabase();
	}

	public void close() {
		this.dbHelper.close();
	}
	
	public void save(GHSystemMessageRecord m){
		
		open();
		
		// queryInner returns -1 when no row exists, so a message already stored isn't inserted again.
		int read = queryInner(m.getId());
		
		// An existing row keeps its flag, so saving a message that was already read does not reset
		// it to unread.
		if (read == -1) {

			ContentValues values = new ContentValues();
			
			values.put(MESSAGE_ID, m.getId());
			
			values.put(MESSAGE_ISREAD, NOTREAD);
			
			database.insert(TABLE_NAME, null, values);
			
		} 
		
		close();
		
	}

	 /**
	  * 查询
	  */
    private int queryInner(int id) {
    	// The result stays -1 when no row matches or the query fails before reading one, which
    	// lets save tell a missing message apart from a stored flag of 0.
    	int isRead = -1;
    	Cursor cursor = null ;
    	try {
    		
    		cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + MESSAGE_ID + "=?", new String[] { String.valueOf(id) });
    		
    		while (cursor.moveToNext()) {
    			// With duplicate ids, the last row's flag wins.
    			isRead = cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
    	
    	return isRead;
    }
	
	 /**
     * 查询
     */
    public List<GHSystemMessageRecord> query() {
    	
    	open();
    	
    	List<GHSystemMessageRecord> list = new ArrayList<GHSystemMessageRecord>();
    	
        Cursor cursor = null;
        try {
            // All rows are read, in SQLite's own order, since no ORDER BY is given.
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);

            while (cursor.moveToNext()) {
                GHSystemMessageRecord record = new GHSystemMessageRecord();

                record.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                
                record.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
                
                list.add(record);
            }
        } catch (Exception e) {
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
     * 更新
     */
    public void update(int id,int isRead){
    	
    	open();
    	
    	ContentValues values = new ContentValues();
    	
    	values.put(MESSAGE_ISREAD, isRead);
    	
    	// Only existing rows change: with no row for this id nothing is updated and no row is
    	// created, so the message must have been saved first for the flag to be kept.
    	database.update(TABLE_NAME, values, MESSAGE_ID + "=?", new String[]{ String.valueOf(id)});
    	
    	close();
    	
    }
    
    public int isRead(int id){
    	int result = NOTREAD;
    	
    	open();

    	int isRead = queryInner(id);
    	
    	close();
    	
    	// For example, a stored 1 gives READ, a stored 0 gives NOTREAD, and a missing row (-1)
    	// also gives NOTREAD.
    	if (isRead > 0) {
    		result = READ;
		}
    	
    	return result;
    }
   
}
