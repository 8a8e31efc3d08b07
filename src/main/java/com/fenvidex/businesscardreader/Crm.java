package com.fenvidex.businesscardreader;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

public class Crm {
    /** The "Prefs" preferences that the app's settings and flags are kept in. */
    static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    /** The CRM type saved in "Prefs", else this build's. */
    public static String getTypeCrmFromSet(Context context) {
        // Falls back to the build's crm_type until "crm_type" is first saved.
        return prefs(context).getString("crm_type", context.getString(R.string.crm_type));
    }

    public static void savePrefsByKey(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void savePrefsByKey(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveCorporateKey(Context context, String key) {
        savePrefsByKey(context, "corporate_key", key);
    }

    /** Writes the current CRM, with this app version, to table crm. */
    public static void updateCrm(Context context) {
        ContentValues values = new ContentValues();
        // Stores CrmData.currentCrm as it stands; setDefaultCurrentCrm sets it.
        values.put("type", CrmData.currentCrm);
        values.put("version", GlobalVariables.version);
        // type is the primary key, so a rerun replaces that CRM's row and its version instead of
        // adding one.
        DBManager.getDatabase().insertWithOnConflict("crm", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
