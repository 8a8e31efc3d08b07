/*
 * Application entry point that sets up process-wide state when the app starts. onCreate stores the
 * application context in a static field, subscribes to push topics and records the installer, then
 * fills GlobalVariables (version tag, bucket names) from resources. It then writes default
 * preferences, builds CrmData, Billing and the database manager, and finally loads GoogleHelper
 * settings. The steps run in a fixed order because later calls read state that earlier ones set.
 * The receivers reach this object through getAppContext and share its lazily created analytics
 * tracker.
 */
package com.fenvidex.businesscardreader;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvidex.businesscardreader.billing.Billing;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class BaseBusinessCardReaderApplication extends MultiDexApplication {
    private static final String LOG_TAG = "BCRApplication";
    private static final int LOG_DAYS_STORAGE = 20;
    private static GoogleAnalytics mAnalytics;
    private static Tracker mTracker;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: crPrefKeysAvbRecognize reads this static field, and so does any caller
        // of getAppContext.
        BaseBusinessCardReaderApplication.context = getApplicationContext();

        // getDefaultTracker depends on this instance, so a tracker can only be made after onCreate
        // has run.
        mAnalytics = GoogleAnalytics.getInstance(this);
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("all");
            FirebaseMessaging.getInstance().subscribeToTopic("BCR");
            String crmType = this.getResources().getString(R.string.crm_type);
            // The CRM-specific topic is "BCR" plus the crm_type resource, and it is skipped when
            // that resource is empty.
            if (!TextUtils.isEmpty(crmType))
                FirebaseMessaging.getInstance().subscribeToTopic("BCR" + crmType);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onCreate; FirebaseMessaging E - " + ex.getMessage());
        }
        try {//test for Amazon apk
            String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
            // A null or empty installer name leaves isAmazonApk unchanged, so sideloaded installs
            // keep its default value.
            if (!TextUtils.isEmpty(installerPackageName)) {
                GlobalVariables.isAmazonApk = installerPackageName.startsWith("com.amazon");
                Log.d(LOG_TAG, "onCreate getInstallerPackageName " + installerPackageName, 3);
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onCreate test onAmazon Apk error " + ex.getMessage());
        }
        // The version tag is the version code plus a store letter, for example 162 and false give
        // "162g".
        GlobalVariables.version =
                String.format("%s%s", BuildConfig.VERSION_CODE, GlobalVariables.isAmazonApk ? "a" : "g");
        GlobalVariables.testMode = getResources().getBoolean(R.bool.test_mode);
        GlobalVariables.encryptPoolId = String.format("%s:%s",
                Constants.AMAZON_REGION.getName(),
                Utils.ds(getResources().getString(R.string.crm_h2), ""));
        GlobalVariables.bucketName = getResources().getString(R.string.bucket_name);
        GlobalVariables.bucketSubDir = Constants.BUCKET_SUB_DIR;
        GlobalVariables.bucketSubDirImg = Constants.BUCKET_SUB_DIR_IMG;

        // Outside test mode, both subdirectories get the CRM type from settings plus "/" appended,
        // so uploads are split per CRM type.
        if (!GlobalVariables.testMode) {
            GlobalVariables.bucketSubDir += Crm.getTypeCrmFromSet(this) + "/";
            GlobalVariables.bucketSubDirImg += Crm.getTypeCrmFromSet(this) + "/";
        }
        GlobalVariables.testMode = false;
        if (GlobalVariables.testMode) {
            String testFileName = "test.jpg";
            String path = createTestFile(testFileName);
            Crm.savePrefsByKey(this, "image_uri", path);
            Log.d(LOG_TAG, "onCreate test img file " + path, 3);
        }

        Log.d(LOG_TAG, String.format("============ %s (%s) %s============",
                GlobalVariables.bucketName,
                BuildConfig.VERSION_CODE,
                GlobalVariables.bucketSubDir), 3);
        try {
            Log.clearOldLogs(LOG_DAYS_STORAGE);
        } catch (Exception e) {
            Log.e(LOG_TAG, "onCreate; E0: " + e.getMessage());
        }

        try {
            PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
        } catch (Exception e) {
            Log.e(LOG_TAG, "onCreate E1: " + e.getMessage());
        }
        try {
            String accountKey = getString(R.string.prefs_contact_account_key);
            // "1" serves as the no-account-yet marker, and it is replaced once with the first
            // device account and stored.
            String accountName = PreferenceUtils.getStringValue(this, accountKey, "1");
            if (accountName.equals("1")) {
                //set first account from device
                accountName = Utils.getFirstAccountName(this);
                PreferenceUtils.setStringValue(this, accountKey, accountName);
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onCreate; E2 - " + ex.getMessage());
        }

        // CrmData must be built before the isDebugMode, setDefaultCurrentCrm and isCognitoIgnore
        // calls below.
        new CrmData(this, getResources().getBoolean(R.bool.isMultiCrm));
        if (CrmData.isDebugMode()) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("debug");
            } catch (Exception ex) {
                Log.e(LOG_TAG, "onCreate FirebaseMessaging debug E: " + ex.getMessage());
            }
        }
        crPrefKeysAvbRecognize();
        Log.d(LOG_TAG, "Billing.getBillingPtr() == null: " + (Billing.getBillingPtr() == null));
        // A Billing is constructed only while getBillingPtr reports none.
        if (Billing.getBillingPtr() == null)
            new Billing(this);
        DBManager.initializeInstance(new DB(this));

        // A failure here is only logged, so startup continues and Crm.updateCrm still runs.
        if (!CrmData.setDefaultCurrentCrm()) Log.e(LOG_TAG, "onCreate setDefaultCurrentCrm Error");
        Crm.updateCrm(this);

        if (Utils.isDebugMode(this)) {
            Log.d(LOG_TAG, "onCreate tbl log:" + DBManager.testDB("select * from log;"));
            Log.d(LOG_TAG, "onCreate tbl crm:" + DBManager.testDB("select * from crm;"));
        }

        // The settings steps run only when a GoogleHelper instance exists. In debug mode with
        // Cognito ignored, the bundled raw js resource is first written to a file and loaded from
        // there.
        if (GoogleHelper.getInstance() != null) {
            if (CrmData.isCognitoIgnore() && CrmData.isDebugMode()) {
                String rekPath = Utils.getReklamaFilePath("set_js");
                if (Utils.saveTxtDataToFile(context, rekPath,
                        Utils.getDataFromRawResource(context, R.raw.js))) {
                    GoogleHelper.getInstance().saveJSetsFromAmazonFile(rekPath, 0);
                }
            }
            Utils.loadGoogleHelperSetsFromShPref(this);
            try {
                GoogleHelper.getInstance().loadSets();
            } catch (Exception e) {
                Log.e(LOG_TAG, "onCreate read sets E: " + e.getMessage());
            }
        }
    }

    // Writes default recognition settings that are not stored yet
    private void crPrefKeysAvbRecognize() {
        Log.d(LOG_TAG, "crPrefKeysAvbRecognize");
        if (!context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).contains("abby_access")) {
            Crm.savePrefsByKey(context, "abby_access", true);
        }
        if (!context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).contains("avb_access")) {
            Crm.savePrefsByKey(context, "avb_access", false);
        }
        if (!context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).contains("avb_conn_timeout")) {
            Crm.savePrefsByKey(context, "avb_conn_timeout", "10000");
        }
        if (!context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).contains("avb_recogn_delay")) {
            Crm.savePrefsByKey(context, "avb_recogn_delay", "11");
        }
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Returns the absolute path of the file, or an empty string if an IOException occurs. An
     * existing file is left as it is; a new one gets 100 lines of "0123456789\n", which is 1100
     * characters.
     */
    public String createTestFile(String fileName) {
        Log.d(LOG_TAG, "createTestFile " + fileName, 3);

        String path = Utils.createDirectoriesIfNeeded() + "/" + fileName;

        File f = new File(path);
        try {
            if (!f.exists()) {
                f.createNewFile();
                FileWriter writer = new FileWriter(f, true);
                for (int i = 0; i < 100; i++)
                    writer.write("0123456789\n");

                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "onCreate debug mode error cr file " + e.getMessage());
            return "";
        }
        return f.getAbsolutePath();
    }

    @Override
    public void onTerminate() {
        Log.d(LOG_TAG, "onTerminate()", 3);
        super.onTerminate();
    }

    /**
     * The tracker is created lazily on first call, and the synchronized modifier keeps concurrent
     * callers from creating two.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = mAnalytics.newTracker(R.xml.global_tracker);
            // Enable display features for this tracker
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.set("ApplicationPackage", getPackageName());
            mTracker.set("CRMType", Crm.getTypeCrmFromSet(this));
        }
        return mTracker;
    }
}
