/*
 * Caches a list of name/value question types in a local SQLite table. save replaces the whole
 * table: it clears every row, resets the autoincrement counter, and then inserts the given entries
 * in list order. query reads every row back into GHQuestionType objects. Both public methods open
 * the helper's database themselves and close it when done, and clear depends on that open
 * database.
 */
package com.gh.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHQuestionType;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHCsQuestionTypeDb {

	private static final int VERSION = 1;
	
	private SQLiteDatabase database;
	private GHSQLiteHelper dbHelper;
	
	
	public static final String TABLE_NAME = "gh_cs_request_type";
	public static final String NAME = "gh_name";
	public static final String VALUE = "gh_value";
	
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GHSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+NAME+" varchar ,"+VALUE+" varchar " + ");";
	
	public GHCsQuestionTypeDb(Context context,boolean isCache){
		// The caller's isCache flag is passed straight to the helper together with the database
		// file name and the CREATE statement.
		this.dbHelper = new GHSQLiteHelper(context, VERSION, "cs_quesiton_type.db",TABLE_NAME, sql,isCache);
	}
	public void open() {
    	this.database = dbHelper.getWritableDatabase();
    }
    
    public void close() {
        this.dbHelper.close();
    }
    
    
    public List<GHQuestionType> query(){
    	
    	open();
    	
    	List<GHQuestionType>list = new ArrayList<GHQuestionType>();
    	
    	StringBuffer sql = new StringBuffer("SELECT * FROM ").append(TABLE_NAME);
    	Cursor cursor = null;
    	try {
    		cursor = database.rawQuery(sql.toString(), null);
    		// No ORDER BY is given, so rows come in whatever order SQLite returns them; an error
    		// stops reading, and the rows gathered so far are returned.
    		while(cursor.moveToNext()){
    			
    			GHQuestionType questionType = new GHQuestionType();
    			
    			questionType.setName(cursor.getString(cursor.getColumnIndex(NAME)));
    			questionType.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
    			
    			list.add(questionType);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) cursor.close();
		}
    	close();
    	return list;
    }
    
    public void save(List<GHQuestionType> list){
    	open();
    	// Old rows are removed first, so an empty list leaves the table empty.
    	clear();
    	for (GHQuestionType questionType : list) {
    		StringBuffer sql = new StringBuffer("INSERT INTO ").append(TABLE_NAME).append(" (").append(NAME).append(", ").append(VALUE).append(") ").append("VALUES (?, ?)");
    	    // Name and value are bound as arguments rather than spliced into the SQL text.
    	    database.execSQL(sql.toString(),    
    	             new Object[] { questionType.getName(), questionType.getValue() });    
		}
    	close();
    }
    
    
    /**   
     * 清空表数据
     * */  
    private void clear(){  
        	String sqlDeleteTable = "DELETE FROM "+TABLE_NAME+";";
        	database.execSQL(sqlDeleteTable);
            // Resetting this table's entry in sqlite_sequence makes the next inserted row start
            // again at key 1.
            String sqlSet = "update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'";
            database.execSQL(sqlSet);
    }  
    
}
