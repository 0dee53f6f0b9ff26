/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server runs, so a load with an ad unit id fills at once and a shown full-screen ad is dismissed after a few seconds. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** What the interstitial and the app-open ad share: loading and showing on the main looper. */
public abstract class FullScreenAd {
    /** How long a shown ad stays on the screen before it is dismissed. */
    public static final long DISPLAY_MS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    /** Runs onLoaded on the main looper when the ad unit id names a unit, else onFailed. */
    protected static void load(String adUnitId, Runnable onLoaded, Runnable onFailed) {
        MAIN.post(adUnitId == null || adUnitId.isEmpty() ? onFailed : onLoaded);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Covers the activity with a solid placeholder for DISPLAY_MS, then removes it; shown and
     * dismissed go to the callback that is set by then.
     */
    public void show(final Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.rgb(255, 193, 7));
        placeholder.setContentDescription("Advertisement");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                decor.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
            }
        });
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(placeholder);
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        }, DISPLAY_MS);
    }
}
