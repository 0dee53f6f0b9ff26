/*
 * Passes a Play Core app-update lookup result to one of two static MainActivity handlers, chosen
 * by the mode given at construction.
 */
package com.bravidor.hdwallpapers.activities;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class AppUpdateSuccessListener
        implements OnSuccessListener {
    public final int mode;
    public final MainActivity activity;

    public AppUpdateSuccessListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess(Object object) {
        // Mode 0 matches the empty case and drops out of the switch to reach handleUpdateInfo. Any
        // other mode, such as 1, takes the default branch and returns after
        // handleResumedUpdateInfo.
        switch (this.mode) {
            default:
                MainActivity.handleResumedUpdateInfo(this.activity, (AppUpdateInfo) object);
                return;
            case 0:

        }
        MainActivity.handleUpdateInfo(this.activity, (AppUpdateInfo) object);
    }
}
