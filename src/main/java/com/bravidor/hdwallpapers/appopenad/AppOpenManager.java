/*
 * Keeps one app-open ad loaded and shows it when the app's process comes to the foreground. The
 * constructor registers for per-activity callbacks, which track the activity the ad is shown over,
 * and for process lifecycle events, whose ON_START calls showAdIfAvailable. That method either
 * shows the cached ad or starts a load through fetchAd. The load callback stores the ad and its
 * load time, and isAdAvailable treats the ad as usable for only four hours. The static isShowingAd
 * flag is set when the ad appears on screen; dismissal clears it, drops the ad and fetches a
 * replacement.
 */
package com.bravidor.hdwallpapers.appopenad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.bravidor.hdwallpapers.MyApplication;
import com.bravidor.hdwallpapers.R;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so it is shared by every instance; it blocks a second show while one ad is on
     * screen.
     */
    private static boolean isShowingAd = false;
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;
    /**
     * Set on every start and resume, so it holds the activity that most recently came forward.
     */
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until the first ad arrives.
     */
    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example: with numHours 4 the limit is 14,400,000 ms, so an ad loaded 3 h 59 min (14,340,000
     * ms) ago passes and one loaded 4 h ago fails.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void fetchAd() {
        // A still-valid cached ad is kept rather than replaced; a stale or missing one triggers a
        // new load.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // The ad and its time are stored only on success, so a failed load leaves
                        // the previous state unchanged.
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }
                };
        try {
            // The ad unit id comes from the AdmobAppOpen string resource.
            AppOpenAd.load(
                    myApplication, myApplication.getResources().getString(R.string.AdmobAppOpen),
                    getAdRequest(), loadCallback);

        } catch (Exception e) {
        }
    }

    public boolean isAdAvailable() {
        // Both checks are needed: the reference is null before the first load and after a
        // dismissal.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the current activity's destruction clears the reference. The next start or resume
        // sets it again.
        if (activity == currentActivity)
            currentActivity = null;
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app as a whole returns to the foreground, not
     * on each switch between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    public void showAdIfAvailable() {


        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            appOpenAd.show(currentActivity);

            // This callback ties the showing flag and the reload to the ad's own full-screen
            // lifecycle.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Clearing the ad first makes isAdAvailable false, so the fetchAd
                            // below actually starts a new load instead of returning early.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;
                            try {
                                fetchAd();

                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            isShowingAd = true;
                        }
                    });
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }
}
