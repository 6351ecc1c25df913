/*
 * Stores phone area code entries in a local SQLite table, packing each entry's name, value and
 * comments into one comma-joined text column. save clears the table and then writes the given
 * list. query splits each stored string back into the three fields. Both public methods open and
 * close the helper's database themselves, and clear runs on the database that save has just
 * opened.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHPhoneAreaDB {

	private static final int VERSION = 1;
	
	private SQLiteDatabase database;
	private GHSQLiteHelper dbHelper;
	
	public static String PHONE_AREA_CODE = "phone_area_code";
	
	public static final String TABLE_NAME = "gh_phone_area" ;
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GHSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+PHONE_AREA_CODE+" varchar " + ");";
	
	public GHPhoneAreaDB(Context context,boolean isCache){
		this.dbHelper = new GHSQLiteHelper(context, VERSION, "phone_area_code.db",TABLE_NAME, sql,isCache);
	}
	
	public void open() {
    	this.database = dbHelper.getWritableDatabase();
    }
    
    public void close() {
        this.dbHelper.close();
    }
    
    /**   
     * 保存
     * */  
    public void save(List<GHPhoneAreaCodeInfo> list){
    	open();
    	
    	clear();
    	
    	for (GHPhoneAreaCodeInfo areaCodeInfo : list) {
    		 ContentValues values = new ContentValues();
    		 // For example, name A, value 1 and comments x become A,1,x. String concatenation
    		 // turns a null part into the text null, so a missing comment is stored and later read
    		 // back as that text.
    		 values.put(PHONE_AREA_CODE, areaCodeInfo.getName()+","+areaCodeInfo.getValue()+","+areaCodeInfo.getComments());
             database.insert(TABLE_NAME, null, values);
		}
    	close();
    }
    
    /**
     * 查询手机区号
     * */
    public List<GHPhoneAreaCodeInfo> query(){
    	open();
    	Cursor cursor = null;
    	List<GHPhoneAreaCodeInfo> list = new ArrayList<GHPhoneAreaCodeInfo>();
    	try {
    		cursor = database.rawQuery("select * from "+TABLE_NAME, null);

            while (cursor.moveToNext()) {
            	GHPhoneAreaCodeInfo areaCodeInfo = new GHPhoneAreaCodeInfo();
            	String phoneArea = cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE));
            	// split drops trailing empty pieces, so A,1, gives only two parts and comments
            	// stays unset.
            	String[] splits = phoneArea.split(",");
        		
            	areaCodeInfo.setName(splits[0]);
            	// A stored string with no comma has only one part, so this throws; the catch below
            	// then ends the loop and returns the entries read before it.
            	areaCodeInfo.setValue(splits[1]);
            	if (splits.length > 2) {
            		areaCodeInfo.setComments(splits[2]);
				}
            	list.add(areaCodeInfo);
			}
    	} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    	close();
    	return list;
    }

	/**
     * 清空表数据
     * */
    private void clear(){
        	String sqlDeleteTable = "DELETE FROM "+TABLE_NAME+";";
        	database.execSQL(sqlDeleteTable);
            // Restarts this table's autoincrement key so the next insert after a clear gets key 1.
            String sqlSet = "update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'";
            database.execSQL(sqlSet);
    }
}
