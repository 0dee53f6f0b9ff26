/*
 * Before any other app code runs, loads secondary dex files through DexInstaller when the VM lacks
 * built-in multidex support. onCreate then stores the application context and creates the Firebase
 * Analytics instance and an AppOpenManager. MyAnalytics logs through that static analytics
 * instance, so it may only be called after onCreate has run.
 */
package com.bravidor.hdwallpapers;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import dexloader.DexInstaller;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravidor.hdwallpapers.appopenad.AppOpenManager;

import java.io.File;

public final class MyApplication extends Application {
    public static FirebaseAnalytics mFirebaseAnalytics;
    private static Context context;
    private AppOpenManager appOpenManager;

    /**
     * Logs a SELECT_CONTENT event with the three values under the item_id, item_name and
     * content_type keys. Throws NullPointerException if called before onCreate sets
     * mFirebaseAnalytics.
     */
    public static void MyAnalytics(String itemId, String name, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", name);
        bundle.putString("content_type", contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MultiDex", "Installing application");
        String message;
        // Secondary dex files are only loaded by hand on VMs without native multidex support.
        if (DexInstaller.vmHasMultidexSupport) {
            message = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    // A RuntimeException here is treated the same as a missing ApplicationInfo: it
                    // is logged and the install is skipped.
                    applicationInfo = base.getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    // Returns without logging the final message, and no secondary dex files are
                    // loaded.
                    return;
                }
                // Passes the APK path and the app's private data directory to the installer.
                DexInstaller.install(base, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                message = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any install failure stops app startup with an unchecked exception that carries
                // the original message. The cause itself is not chained and is only logged on the
                // line above.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        Log.i("MultiDex", message);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so the static context is still null while attachBaseContext does the dex
        // install.
        context = getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        appOpenManager = new AppOpenManager(this);
    }
}
