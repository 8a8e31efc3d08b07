/*
 * Reports an app-upgrade analytics event at most once per process. It accepts any action other
 * than the package-replaced broadcast, or that broadcast when it names this package. A static
 * flag, which starts false in each new process, suppresses repeats.
 */
package com.fenvidex.businesscardreader.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvidex.businesscardreader.BaseBusinessCardReaderApplication;
import com.fenvidex.businesscardreader.BuildConfig;
import com.fenvidex.businesscardreader.Log;
import com.fenvidex.businesscardreader.Utils;

public class UpgradeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.d(LOG_TAG, "onReceive() ; " + launched, 5);
            // ignore package-replaced broadcasts of other packages
            if (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) || intent.getData().getSchemeSpecificPart().equals(context.getPackageName())) {
                if (!launched) {
                    Log.d(LOG_TAG, "onReceive() CRM app was upgraded; Build = " + BuildConfig.VERSION_CODE, 5);
                    launched = true;
                    Utils.sendStatistic(((BaseBusinessCardReaderApplication) BaseBusinessCardReaderApplication.getAppContext()).getDefaultTracker(), "Update App", "Updating App", null, 1L);
                }
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onReceive() Error - " + ex.getMessage(), 5);
        }
    }

    private static final String LOG_TAG = "UpgradeBroadcastReceiver ";
    /**
     * Package-private and static, so it persists across receiver instances until the process ends.
     */
    static boolean launched;
}
