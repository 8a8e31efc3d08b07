/*
 * Robolectric tests of the install-referrer and upgrade receivers and of the app's analytics
 * tracker. Broadcasts go through the app, and the main looper is drained so the receivers run
 * before the checks. Analytics hits are logged on another thread, so they are counted from GAv4
 * log lines after polling.
 */
package com.fenvidex.businesscardreader.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.fenvidex.businesscardreader.BaseBusinessCardReaderApplication;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private static final String REFERRER = "com.android.vending.INSTALL_REFERRER";
    private final BaseBusinessCardReaderApplication app =
            (BaseBusinessCardReaderApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Prefs", Context.MODE_PRIVATE);

    @Before
    public void logHits() {
        // Lets the GAv4 tag pass isLoggable at verbose level, so the hit-delivery lines reach
        // ShadowLog and can be counted.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Runs queued main-thread work, so onReceive has finished before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long count(String fields) {
        // The fields text must match the log line's wording exactly, so field order matters.
        return ShadowLog.getLogsForTag("GAv4").stream()
                .filter(log -> log.msg.startsWith("Hit delivery requested") && log.msg.contains(fields)).count();
    }

    /** Waits for the analytics thread to log the hits whose text holds the fields (ea before ec). */
    private long hits(String fields) throws InterruptedException {
        // Polls up to 50 times at 200 ms, 10 seconds in all, for a first match, then waits 500 ms
        // more so that a late duplicate hit would also be counted.
        for (int i = 0; i < 50 && count(fields) == 0; i++)
            Thread.sleep(200);
        Thread.sleep(500);
        return count(fields);
    }

    @Test
    public void defaultTracker() {
        Tracker tracker = app.getDefaultTracker();
        assertSame(tracker, app.getDefaultTracker());
        // These fields are set on the tracker itself, so hits sent through it carry them.
        assertEquals(app.getPackageName(), tracker.get("ApplicationPackage"));
        assertEquals("GoogleSheets", tracker.get("CRMType"));
    }

    @Test
    public void installReferrer() throws Exception {
        send(new Intent(REFERRER).putExtra("referrer", "CORPKEY#abcdefghijkl"));
        // The whole referrer is kept, and only the part after "#" is saved as the corporate key.
        assertEquals("CORPKEY#abcdefghijkl", prefs.getString("inst_res_ref", ""));
        assertEquals("abcdefghijkl", prefs.getString("corporate_key", ""));
        assertEquals(1, hits("ea=CORPKEY#abcdefghijkl, ec=Install App"));
    }

    @Test
    public void installReferrerBranches() throws Exception {
        send(new Intent(REFERRER).putExtra("referrer", "CORPKEY#abcdefghij"));
        // A 10-character key after "#" is not saved, while the 12-character key in installReferrer
        // is.
        assertFalse(prefs.contains("corporate_key"));
        send(new Intent(REFERRER).putExtra("referrer", ""));
        assertEquals("empty!", prefs.getString("inst_res_ref", ""));
        send(new Intent(REFERRER));
        assertNotNull(prefs.getString("inst_res_excpt", null));
        // Three broadcasts, yet exactly one Done Install hit is expected.
        assertEquals(1, hits("ea=Done Install, ec=Install App"));
    }

    @Test
    public void upgrade() throws Exception {
        new UpgradeBroadcastReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
        // A replaced package other than this app leaves launched false.
        assertFalse(UpgradeBroadcastReceiver.launched);
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Two self-upgrade broadcasts must produce only one Updating App hit.
        assertEquals(1, hits("ea=Updating App, ec=Update App"));
    }
}
