/*
 * Runs the splash screen until its Next button appears. It checks the wait, roughly four seconds,
 * and that Next opens MainActivity and finishes the splash. It then polls the log for the
 * analytics select_content event the click records.
 */
package com.bravidor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.bravidor.hdwallpapers.activities.MainActivity;
import com.bravidor.hdwallpapers.activities.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        // Makes the "FA" tag loggable at verbose, so its event lines are captured by ShadowLog for
        // the search at the end.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        Host.boot();
    }

    @Test
    public void countsToHundredThenNextOpensMain() throws Exception {
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        // Polls up to 500 times at 20 ms intervals, idling the main looper each time, and stops as
        // soon as Next is visible.
        for (int i = 0; i < 500 && splash.btnNext.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long elapsed = SystemClock.uptimeMillis() - start;
        assertEquals(View.VISIBLE, splash.btnNext.getVisibility());
        assertEquals(View.GONE, splash.text_load_wallpaper.getVisibility());
        // The count must take between 3900 and 4500 ms, which is about 4 s with 600 ms of slack
        // above and 100 ms below.
        assertTrue("elapsed " + elapsed, elapsed >= 3900 && elapsed <= 4500);

        splash.btnNext.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        boolean logged = false;
        // The event may be logged after the click returns, so this polls up to 100 rounds, each
        // advancing the looper by 100 ms. `|=` keeps the flag true once one line matches all four
        // fields.
        for (int i = 0; i < 100 && !logged; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
                logged |= item.msg.contains("name=select_content") && item.msg.contains("item_id=btn_next")
                        && item.msg.contains("item_name=Splash") && item.msg.contains("content_type=Launcher");
            }
        }
        assertTrue("select_content logged", logged);
    }
}
