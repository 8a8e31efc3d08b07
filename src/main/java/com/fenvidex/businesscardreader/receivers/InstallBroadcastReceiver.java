/*
 * Handles the install broadcast. It first hands the intent to the analytics
 * CampaignTrackingReceiver, then saves the raw "referrer" extra in preferences and pulls a
 * corporate key out of it when one is present. Finally it sends an "Install App" analytics event
 * through the application's shared tracker. Any failure is logged and never propagates out of
 * onReceive.
 */
package com.fenvidex.businesscardreader.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.fenvidex.businesscardreader.BaseBusinessCardReaderApplication;
import com.fenvidex.businesscardreader.BuildConfig;
import com.fenvidex.businesscardreader.Crm;
import com.fenvidex.businesscardreader.Log;
import com.fenvidex.businesscardreader.Utils;

public class InstallBroadcastReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "InstallBroadcastReceiver";

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            new CampaignTrackingReceiver().onReceive(context, intent);
            String corpK = "";
            try {
                Bundle extras = intent.getExtras();
                // If the intent has no extras this throws, and the inner catch saves the message.
                // corpK then stays empty, so the event label becomes "Done Install".
                corpK = extras.getString("referrer");
                Log.d(LOG_TAG, "onReceive() referrer - " + corpK, 5);
                // An empty referrer is stored and reported as "empty!", so it can be told apart
                // from a missing one.
                if (TextUtils.isEmpty(corpK))
                    corpK = "empty!";

                Crm.savePrefsByKey(context,"inst_res_ref", corpK);

                // referrer format: CORPKEY#<corporate key>
                String[] corpKeyArr = corpK.split("#");
                if (corpKeyArr.length > 1) {
                    if ("CORPKEY".equalsIgnoreCase(corpKeyArr[0])) {
                        // Only keys of 11 to 24 characters are saved; for example
                        // "CORPKEY#abcdefghijk12" gives a 13-character key. Any segments after a
                        // second '#' are ignored.
                        if (corpKeyArr[1].length() > 10 && corpKeyArr[1].length() < 25) {
                            Crm.saveCorporateKey(context, corpKeyArr[1]);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, "onReceive() Error corpKey- " + ex.getMessage());
                Crm.savePrefsByKey(context,"inst_res_excpt", ex.getMessage());
            }
            Utils.sendStatistic(((BaseBusinessCardReaderApplication) BaseBusinessCardReaderApplication.getAppContext()).getDefaultTracker(), "Install App", !TextUtils.isEmpty(corpK) ? corpK : "Done Install", null, 1L);
            Log.d(LOG_TAG, "onReceive() CRM app was instaled; Build - " + BuildConfig.VERSION_CODE, 5);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onReceive() Error - " + ex.getMessage(), 5);
        }
    }
}
