/*
 * Tests MainActivity's tabs, banner, privacy menu item and update check. The update test swaps a
 * counting FakeAppUpdateManager into the activity's appUpdateManager field. It then registers
 * AppUpdateSuccessListener in mode 0 or 1, as onCreate and onResume do, and counts how many
 * immediate flows start.
 */
package com.bravidor.hdwallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bravidor.hdwallpapers.Host;
import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.fragments.FavouritesFragment;
import com.bravidor.hdwallpapers.fragments.RecentWallpaperFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment shown() {
        // Fragment commits are asynchronous, so the looper is idled before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void showsRecentFirstSwitchesTabsAndHasABanner() {
        assertTrue(shown() instanceof RecentWallpaperFragment);
        activity.findViewById(R.id.tab_favourites).performClick();
        assertTrue(shown() instanceof FavouritesFragment);
        activity.findViewById(R.id.tab_recent).performClick();
        assertTrue(shown() instanceof RecentWallpaperFragment);

        RelativeLayout banner = activity.findViewById(R.id.banner_container);
        // One child, which is an AdView, shows the banner replaced the layout's contents.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void privacyItemOpensThePolicyWhoseBackArrowFinishes() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_privacy));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPoilcyActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is used to build the policy screen, so the test follows the same path
        // the menu item does.
        PrivacyPoilcyActivity privacy = Robolectric.buildActivity(PrivacyPoilcyActivity.class, intent).setup().get();
        Toolbar toolbar = privacy.findViewById(R.id.toolbar_privacy);
        assertEquals("Privacy Policy", toolbar.getTitle());
        toolbar.getChildAt(1).performClick(); // the navigation (back) button follows the title
        assertTrue(privacy.isFinishing());
    }

    /** Play Core's fake manager, counting the update flows started through it. */
    private class Manager extends FakeAppUpdateManager {
        int flows;

        Manager() {
            // Built on the activity so the fake manager's flows can start from it.
            super(activity);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity starter, int requestCode) {
            // Every flow started through MainActivity must be immediate; any other type fails
            // here.
            assertEquals(AppUpdateType.IMMEDIATE, type);
            flows++;
            return super.startUpdateFlowForResult(info, type, starter, requestCode);
        }
    }

    private void check(Manager manager, int mode) {
        // startUpdate reads this field, so the swap routes every started flow through the counting
        // manager.
        activity.appUpdateManager = manager;
        manager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(activity, mode));
        // Idling lets the fake's success task deliver to the listener before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateCheckStartsAndResumesTheImmediateFlow() {
        Manager none = new Manager();
        // With no update set, mode 0 must start nothing.
        check(none, 0);
        assertEquals(0, none.flows);

        Manager manager = new Manager();
        // Makes version 14 available, so updateAvailability reports UPDATE_AVAILABLE.
        manager.setUpdateAvailable(14);
        // Mode 1 only resumes an update in progress, so an available update alone starts no flow.
        check(manager, 1);
        assertEquals("mode 1 starts nothing new", 0, manager.flows);
        check(manager, 0);
        assertEquals(1, manager.flows);
        assertTrue(manager.isImmediateFlowVisible());

        // Accepting the update and starting the download puts the fake into a started update. Mode
        // 1 then sees DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS and opens a second flow.
        manager.userAcceptsUpdate();
        manager.downloadStarts();
        check(manager, 1);
        assertEquals("mode 1 resumes the update in progress", 2, manager.flows);
    }
}
