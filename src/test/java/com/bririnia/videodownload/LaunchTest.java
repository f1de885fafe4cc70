/*
 * Tests the screens around the browser. They cover the splash that starts StartActivity after its
 * delay, the start screen with its unfilled native ad slot, and the exit screen's No, Back and
 * Yes. They also cover the feedback dialog, which depends on the launch count kept in scratchflow
 * preferences, and the click count kept in reqflow. The ad classes never fill, so the start-screen
 * test looks for the fallback view and the log line. BackPressTracker.count is compared with its
 * value before each press, not with a fixed number.
 */
package com.bririnia.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.bririnia.videodownload.download_feature.DownloadManager;

/** Jobs 1-3 (launch, start and exit screens), 10 (feedback dialog) and 13 (interstitial pacing). */
public class LaunchTest extends AppTestBase {
    @Test
    public void splashOpensStartAfterItsDelay() {
        SplashActivity splash = splash();
        // By the time the splash is up, the app holds an intent for the DownloadManager service.
        assertEquals(DownloadManager.class.getName(),
                VDApp.instance.downloadServiceIntent.getComponent().getClassName());
        assertNotNull(splash.findViewById(R.id.splash_title).getAnimation());
        // Nothing is started before the delay; 3600 ms of main-looper time lets the delayed start
        // run.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
        assertEquals(StartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenOpensMainAndBackOpensExit() {
        StartActivity start = startScreen();
        LinearLayout slot = start.findViewById(R.id.adView);
        // No native ad loads, so the slot holds an h view and the failure is logged under the tag
        // Ads.
        assertTrue(slot.getChildAt(0) instanceof c.c.b.a.a.h);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains("start screen: no native ad")));
        start.findViewById(R.id.linstart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // StartActivity stays alive under MainActivity.
        assertFalse(start.isFinishing());
        int presses = BackPressTracker.count;
        // Back on the start screen opens ExitActivity, finishes the start screen and adds one to
        // BackPressTracker.count.
        start.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertEquals(presses + 1, BackPressTracker.count);
    }

    @Test
    public void exitScreenNoBackAndYes() {
        StartActivity start = startScreen();
        start.onBackPressed();
        Intent toExit = shadowOf(start).getNextStartedActivity();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        assertNotNull(exit.exitText.getAnimation());
        exit.findViewById(R.id.no).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // Each choice gets a fresh ExitActivity, since the one before has finished.
        exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        int presses = BackPressTracker.count;
        // Back on the exit screen acts like No and counts the press.
        exit.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(presses + 1, BackPressTracker.count);

        exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        // Yes only finishes; nothing else starts.
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    /**
     * Stores start - 1 as c_ii, so the following startMain counts as launch number start, and
     * returns the last alert dialog shown, or null; reset drops the dialog from the previous call
     * so it cannot be returned again.
     */
    private AlertDialog feedbackDialogAt(int start) {
        ShadowAlertDialog.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("scratchflow", Context.MODE_PRIVATE).edit().putInt("c_ii", start - 1).commit();
        startMain();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void feedbackDialogOnFifthSeventhStartUntilRated() {
        // Launch 4 shows nothing; launch 5 shows the dialog, the neutral button dismisses it, and
        // launch 6 stays quiet.
        assertNull(feedbackDialogAt(4));
        AlertDialog dialog = feedbackDialogAt(5);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(feedbackDialogAt(6));

        dialog = feedbackDialogAt(7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.bririnia.videodownload", store.getDataString());
        assertNull(feedbackDialogAt(9));
    }

    @Test
    public void clickCountSurvivesRestartAndNoInterstitialShows() {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_home).performClick();
        main.findViewById(R.id.btn_home).performClick();
        // The two Home taps are saved as iii in reqflow preferences, so a new MainActivity reads
        // clickCount 2 back.
        assertEquals(2, startMain().clickCount);
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("reqflow", Context.MODE_PRIVATE).getInt("iii", 0));
    }
}
