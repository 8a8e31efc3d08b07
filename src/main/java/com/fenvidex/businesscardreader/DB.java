/*
 * Opens bcr.db at schema version 1 and creates the log and crm tables the first time the database
 * file is made.
 */
package com.fenvidex.businesscardreader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {
    public DB(Context context) {
        super(context, "bcr.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table log (time integer, tag text, msg text)");
        // type is the key, so the replace-on-conflict insert in Crm.updateCrm keeps one row per
        // CRM type.
        db.execSQL("create table crm (type text primary key, version text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
