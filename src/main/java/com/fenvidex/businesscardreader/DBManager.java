/*
 * Shares one open-helper across the app and hands out its writable database; testDB prints a
 * query's rows as text.
 */
package com.fenvidex.businesscardreader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager {
    private static SQLiteOpenHelper helper;

    public static void initializeInstance(SQLiteOpenHelper openHelper) {
        helper = openHelper;
    }

    static SQLiteDatabase getDatabase() {
        // initializeInstance must run first, or helper is null and this throws
        // NullPointerException.
        return helper.getWritableDatabase();
    }

    /** The rows of the query, one line each, columns split by "|". */
    public static String testDB(String sql) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = getDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++)
                    rows.append(i > 0 ? "|" : "\n").append(cursor.getString(i));
            }
        }
        return rows.toString();
    }
}
