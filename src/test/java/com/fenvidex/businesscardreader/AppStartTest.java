/*
 * Robolectric tests of application start: the runner builds the application before each test, and
 * the tests check the version, bucket folders, messaging topics, preference defaults, crm row and
 * log folder that start leaves behind. Some tests change the installer, accounts or saved flags
 * and call onCreate again.
 */
package com.fenvidex.businesscardreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final BaseBusinessCardReaderApplication app =
            (BaseBusinessCardReaderApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    /**
     * This is the messaging singleton's live topic set, so it would carry subscriptions into later
     * tests; clearTopics empties it after each test.
     */
    private final Set<String> topics = FirebaseMessaging.getInstance().topics;

    @After
    public void clearTopics() {
        topics.clear();
    }

    @Test
    public void start() {
        assertEquals("162g", GlobalVariables.version);
        assertEquals("cards/GoogleSheets/", GlobalVariables.bucketSubDir);
        assertEquals("images/GoogleSheets/", GlobalVariables.bucketSubDirImg);
        assertEquals(Set.of("all", "BCR", "BCRGoogleSheets"), topics);
        assertTrue(prefs.getBoolean("abby_access", false));
        assertFalse(prefs.getBoolean("avb_access", true));
        assertEquals("10000", prefs.getString("avb_conn_timeout", ""));
        assertEquals("11", prefs.getString("avb_recogn_delay", ""));
        // A single crm row, in the form testDB prints: a newline, then the type and version joined
        // by "|".
        assertEquals("\nGoogleSheets|162g", DBManager.testDB("select * from crm"));
    }

    @Test
    public void startBranches() {
        // The installer package picks the version suffix: "a" for this one, and "g" for the
        // installer restored before the next start.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        app.onCreate();
        assertEquals("162a", GlobalVariables.version);
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");

        String accountKey = app.getString(R.string.prefs_contact_account_key);
        // With no device account, the account preference holds the unset marker "1"; after an
        // account is added and start runs again, it holds that account's name.
        assertEquals("1", PreferenceUtils.getStringValue(app, accountKey, ""));
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        // A saved recognition delay must survive start rather than being reset to the "11" default
        // checked in start().
        Crm.savePrefsByKey(app, "avb_recogn_delay", "5");
        app.onCreate();
        assertEquals("162g", GlobalVariables.version);
        assertEquals("me@example.com", PreferenceUtils.getStringValue(app, accountKey, ""));
        assertEquals("5", prefs.getString("avb_recogn_delay", ""));
    }

    @Test
    public void debugModeSubscribesAndLoadsSets() throws Exception {
        // Saved before onCreate so that start sees the flag, subscribes to "debug" and loads the
        // Google Sheets sets.
        Crm.savePrefsByKey(app, "debug_mode", true);
        app.onCreate();
        assertTrue(topics.contains("debug"));
        assertEquals("Business Cards", GoogleHelper.getInstance().sets.getString("sheet_name"));
    }

    @Test
    public void oldLogsAreCleared() throws Exception {
        File old = new File(Utils.createDirectoriesIfNeeded(), "log_20000101.txt");
        assertTrue(old.createNewFile());
        app.onCreate();
        // The old day file's name sorts before any recent cutoff, so it is gone after start.
        assertFalse(old.exists());
        assertEquals(1, new File(Utils.createDirectoriesIfNeeded()).list().length);
    }

    @Test
    public void createTestFileWritesOnce() {
        String path = app.createTestFile("test.jpg");
        // A second call must return the same path and leave the file at the length of one write.
        assertEquals(path, app.createTestFile("test.jpg"));
        assertEquals(1100, new File(path).length());
    }
}
