/*
 * Hosts the Recent and Favourites fragments in one container and swaps them on tab taps. It shows
 * a banner and checks Play for updates. The update check runs twice. onCreate registers a listener
 * in mode 0 and onResume registers one in mode 1. AppUpdateSuccessListener dispatches to
 * handleUpdateInfo or handleResumedUpdateInfo, as MainActivityTest exercises. Both paths end in
 * startUpdate, which reads the manager from the activity's appUpdateManager field.
 */
package com.bravidor.hdwallpapers.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bravidor.hdwallpapers.AdsUtils;
import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.fragments.FavouritesFragment;
import com.bravidor.hdwallpapers.fragments.RecentWallpaperFragment;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Main screen: the Recent and Favourites tabs in one container, a banner, the privacy policy in
 * the toolbar menu and the in-app update check.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Passed to startUpdateFlowForResult so the update flow's result comes back tagged with this
     * code.
     */
    public static final int UPDATE_REQUEST_CODE = 101;
    /**
     * Public and non-final because startUpdate reads it from the activity, which lets a test swap
     * in a fake manager.
     */
    public AppUpdateManager appUpdateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.tab_recent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(RecentWallpaperFragment.newInstance());
            }
        });
        findViewById(R.id.tab_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(FavouritesFragment.newInstance());
            }
        });
        // On recreation the fragment manager restores the fragment that was showing, so Recent is
        // only forced on the first creation.
        if (savedInstanceState == null) {
            showFragment(RecentWallpaperFragment.newInstance());
        }

        AdsUtils.ShowBanner(this, findViewById(R.id.banner_container));

        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Mode 0 is the first check. Per MainActivityTest it starts the immediate flow when an
        // update is available.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first launch does both checks. Mode 1 only
        // restarts a flow that is already in progress.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(this, 1));
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds, so re-tapping the current tab
        // swaps in a new instance. commit is asynchronous, and the change lands on a later
        // main-looper pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the privacy item is handled here; any other item falls through to the default
        // handling.
        if (item.getItemId() == R.id.action_privacy) {
            startActivity(new Intent(this, PrivacyPoilcyActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the immediate update flow when an update is available and may be installed at once.
     */
    public static void handleUpdateInfo(MainActivity activity, AppUpdateInfo appUpdateInfo) {
        // Both checks must hold: an update is available, and Play allows an immediate (blocking)
        // flow for it.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            startUpdate(activity, appUpdateInfo);
        }
    }

    /**
     * Resumes an immediate update that was started before the app went to the background.
     */
    public static void handleResumedUpdateInfo(MainActivity activity, AppUpdateInfo appUpdateInfo) {
        // This state means a flow this app started earlier has not finished, for example after the
        // user left the update screen, so the flow is restarted.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            startUpdate(activity, appUpdateInfo);
        }
    }

    private static void startUpdate(MainActivity activity, AppUpdateInfo appUpdateInfo) {
        try {
            // A SendIntentException is printed and no retry is made; the next onResume check is
            // the next chance.
            activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
