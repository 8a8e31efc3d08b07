/*
 * Static helpers: the app's private files folder that Log and the file writes use, flags and
 * Google Sheets sets read from the "Prefs" store, raw-resource and text-file I/O that log failures
 * and return a fallback, a device-account lookup and analytics events.
 */
package com.fenvidex.businesscardreader;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {
    private static final String LOG_TAG = "Utils";

    /** The value, or def when it has none. */
    public static String ds(String value, String def) {
        // isEmpty counts both null and "" as empty, so ds(null, "x") and ds("", "x") both give
        // "x".
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** Creates the app's folder when needed and returns its path. */
    public static String createDirectoriesIfNeeded() {
        File dir = new File(BaseBusinessCardReaderApplication.getAppContext().getFilesDir(), "bcr");
        // mkdirs returns false when the folder already exists; the result is ignored, so the path
        // is returned either way.
        dir.mkdirs();
        return dir.getPath();
    }

    public static boolean isDebugMode(Context context) {
        return Crm.prefs(context).getBoolean("debug_mode", false);
    }

    public static String getReklamaFilePath(String name) {
        return createDirectoriesIfNeeded() + "/" + name;
    }

    /** True when the data was written. */
    public static boolean saveTxtDataToFile(Context context, String path, String data) {
        // Overwrites any existing file at path; a failed open or write is logged and reported as
        // false.
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(data);
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "saveTxtDataToFile E: " + e.getMessage());
            return false;
        }
    }

    public static String getDataFromRawResource(Context context, int id) {
        try (InputStream in = context.getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(LOG_TAG, "getDataFromRawResource E: " + e.getMessage());
            // An empty string also comes back for a resource that is itself empty, so callers
            // can't tell the two cases apart.
            return "";
        }
    }

    public static void loadGoogleHelperSetsFromShPref(Context context) {
        // The "{}" default lets GoogleHelper.loadSets parse an empty object when nothing is saved;
        // this must run before loadSets, which parses jSets.
        GoogleHelper.getInstance().jSets = Crm.prefs(context).getString(GoogleHelper.SETS_KEY, "{}");
    }

    /** The first device account's name, or the unset marker "1" when the device has none. */
    public static String getFirstAccountName(Context context) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        return accounts.length > 0 ? accounts[0].name : "1";
    }

    /** Sends one event hit; a null label is left out. */
    public static void sendStatistic(Tracker tracker, String category, String action, String label, long value) {
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setValue(value);
        if (label != null)
            event.setLabel(label);
        tracker.send(event.build());
    }
}
