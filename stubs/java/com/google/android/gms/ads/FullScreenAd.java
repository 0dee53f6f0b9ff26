/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server runs, so a load with an ad unit id fills at once and a shown ad is dismissed at once. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** What the interstitial and the app-open ad share: loading and showing on the main looper. */
public abstract class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    /** Runs onLoaded on the main looper when the ad unit id names a unit, else onFailed. */
    protected static void load(String adUnitId, Runnable onLoaded, Runnable onFailed) {
        MAIN.post(adUnitId == null || adUnitId.isEmpty() ? onFailed : onLoaded);
    }

    protected void setCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports shown and then dismissed to the callback that is set when the message runs. */
    protected void showOver(Activity activity) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
