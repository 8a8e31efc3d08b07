/*
 * Strings in the app's default shared preferences, a store separate from the "Prefs" file that Crm
 * uses.
 */
package com.fenvidex.businesscardreader;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static String getStringValue(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply saves to disk in the background but updates memory at once, so a following
        // getStringValue sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
