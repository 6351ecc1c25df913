/*
 * Keeps one server record per user in a local SQLite table: game code, server code, port, address,
 * status and server name, keyed by user id. save and queryByUid open the writable database, call
 * query and then insert or update as needed, and close the helper. query, insert and update work
 * on the database field and expect open() to have been called first. All values reach SQLite as
 * bound arguments rather than being joined into the SQL text.
 */
package com.gh.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.db.GHSQLiteHelper;

public class GHUserServerRecordDb {
    private static final int    VERSION    = 1;
    public static final String TABLE_NAME = "gh_server_record";

    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    private String from;

    public static String USER_ID        = "ge_user_id";
    public static String GAME_CODE      = "gh_game_code";
    public static String SERVER_CODE    = "gh_server_code";
    public static String SERVER_PORT    = "gh_server_port";
    public static String SERVER_ADDRESS = "gh_server_address";
    public static String SERVER_STATUS  = "gh_server_status";
    public static String SERVER_NAME    = "gh_server_name";

    /**
     * Every column except the id is declared varchar, status included. query reads status back
     * with getInt, which SQLite converts from the stored text, so a status saved as 3 comes back
     * as 3.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GHSQLiteHelper.ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_ID + " varchar ," + GAME_CODE + " varchar ," + SERVER_PORT
            + " varchar ," + SERVER_CODE + " varchar ," + SERVER_ADDRESS + " varchar ," + SERVER_STATUS + " varchar ,"
            + SERVER_NAME + " varchar );";

    /**
     * isCreate is passed unchanged to the helper and also selects the from label: "cache" when
     * true and "db" when false.
     */
    public GHUserServerRecordDb(Context context, boolean isCreate) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "user_server_record.db", TABLE_NAME, sql, isCreate);
        from = isCreate ? "cache" : "db";
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * This upsert is keyed only on user id, and the lookup decides between insert and update. Each
     * user therefore keeps one row, and every later save overwrites all of its fields. Example:
     * saving user "u1" with server "s1" and then with "s2" leaves a single row holding "s2".
     */
    public void save(GHUserServer ghUserServer) {
        open();
        GHUserServer userServer = query(ghUserServer.getUserid());
        if (userServer == null) {
            insert(ghUserServer);
        } else {
            update(ghUserServer);
        }
        close();
    }

    /**
     * Read-only counterpart of save: it opens, looks up and closes, and returns null for an
     * unknown user.
     */
    public GHUserServer queryByUid(String userid) {
        open();
        GHUserServer userServer = query(userid);
        close();
        return userServer;
    }

    /**
     * Overwrites every column except the user id and the auto-increment id. The argument array
     * must follow the placeholder order and end with the user id for the where clause.
     */
    public void update(GHUserServer ghUserServer) {
        StringBuffer sb = new StringBuffer("UPDATE ").append(TABLE_NAME).append(" SET ").append(GAME_CODE)
                .append(" = ?, ").append(SERVER_CODE).append(" = ?, ").append(SERVER_PORT).append(" = ?, ")
                .append(SERVER_ADDRESS).append(" = ?, ").append(SERVER_STATUS).append(" = ?, ").append(SERVER_NAME)
                .append(" = ? ").append(" where ").append(USER_ID).append(" = ?");
        database.execSQL(sb.toString(),
                new Object[]{ghUserServer.getGamecode(), ghUserServer.getServercode(), ghUserServer.getPort(),
                        ghUserServer.getAddress(), ghUserServer.getStatus(), ghUserServer.getServerName(),
                        ghUserServer.getUserid()});
    }

    public void insert(GHUserServer ghUserServer) {
        // The column list here is in a different order from the table definition. The argument
        // array follows this list, with port before server code and name before address, not the
        // schema order.
        StringBuffer sb = new StringBuffer("INSERT INTO ").append(TABLE_NAME).append(" (").append(USER_ID).append(", ")
                .append(GAME_CODE).append(", ").append(SERVER_PORT).append(", ").append(SERVER_CODE).append(", ")
                .append(SERVER_NAME).append(", ").append(SERVER_ADDRESS).append(", ").append(SERVER_STATUS)
                .append(") ").append("VALUES (?, ?, ?, ?, ?, ?, ?)");
        database.execSQL(sb.toString(),
                new Object[]{ghUserServer.getUserid(), ghUserServer.getGamecode(), ghUserServer.getPort(),
                        ghUserServer.getServercode(), ghUserServer.getServerName(), ghUserServer.getAddress(),
                        ghUserServer.getStatus()});
    }

    /**
     * Expects the database to be open. Returns null when the user has no row or when the query
     * throws. If several rows share the user id, the last one read is returned.
     */
    public GHUserServer query(String userid) {
        StringBuffer sb = new StringBuffer("SELECT * FROM ").append(TABLE_NAME).append(" WHERE ").append(USER_ID)
                .append(" = ?");
        Cursor cursor = null;
        GHUserServer ghUserServer = null;
        try {
            cursor = database.rawQuery(sb.toString(), new String[]{userid});
            while (cursor.moveToNext()) {
                ghUserServer = new GHUserServer();
                ghUserServer.setUserid(cursor.getString(cursor.getColumnIndex(USER_ID)));
                ghUserServer.setGamecode(cursor.getString(cursor.getColumnIndex(GAME_CODE)));
                ghUserServer.setServercode(cursor.getString(cursor.getColumnIndex(SERVER_CODE)));
                ghUserServer.setPort(cursor.getString(cursor.getColumnIndex(SERVER_PORT)));
                ghUserServer.setAddress(cursor.getString(cursor.getColumnIndex(SERVER_ADDRESS)));
                ghUserServer.setStatus(cursor.getInt(cursor.getColumnIndex(SERVER_STATUS)));
                ghUserServer.setServerName(cursor.getString(cursor.getColumnIndex(SERVER_NAME)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ghUserServer;
    }

}
