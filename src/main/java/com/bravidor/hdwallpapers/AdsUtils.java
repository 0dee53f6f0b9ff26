/*
 * Creates AdMob banner views and loads an interstitial ad, reading the ad unit ids from string
 * resources. LoadInterstitial loads in the background and puts the result in the shared static
 * field, which GetInterstitial returns. That field is null until a load succeeds and goes back to
 * null when a load fails. Each banner method builds a new AdView, starts its load, and puts it in
 * the given RelativeLayout in place of everything already there. ShowBanner takes its size from
 * getAdSize, which works from the display's width and height in dp.
 */
package com.bravidor.hdwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsUtils {
    /**
     * Written only from the load callbacks, which run after the load finishes. Reading it right
     * after LoadInterstitial may still give an earlier ad or null.
     */
    public static InterstitialAd mInterstitialAd;

    public static void LoadInterstitial(Context context) {
        InterstitialAd.load(context, context.getResources().getString(R.string.AdmobIntersterial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load drops any ad kept from an earlier success, so callers must check
                // for null.
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

        });
    }

    public static AdView ShowBanner(Context context, RelativeLayout relativeLayout) {

        AdView adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(context.getResources().getString(R.string.AdmobBanner));
        adView.loadAd(new AdRequest.Builder().build());
        // Clearing the layout first leaves this ad as its only child.
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
        return adView;
    }

    public static AdView ShowLargeBanner(Context context, RelativeLayout relativeLayout) {

        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(context.getResources().getString(R.string.AdmobBanner));
        adView.loadAd(new AdRequest.Builder().build());
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
        return adView;
    }

    public static AdView ShowMediumBanner(Context context, RelativeLayout relativeLayout) {

        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(context.getResources().getString(R.string.AdmobBanner));
        adView.loadAd(new AdRequest.Builder().build());
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
        return adView;
    }

    public static AdSize getAdSize(Context context) {
        // Needs an Activity context, because the cast fails with ClassCastException for any other
        // Context. This happens before the null check further down is reached.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // Screen width in dp, truncated: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = null;
        int heightDp = -1;
        if (context != null) {
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (!(displayMetrics == null || resources.getConfiguration() == null)) {
                    heightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                }
            }
        }
        // heightDp stays -1 only when the resources, the display metrics or the configuration are
        // missing.
        if (heightDp == -1) {
            adSize = AdSize.INVALID;
        } else {
            // Banner height follows the width, capped at 15% of the screen height (at most 90), never below 50.
            int maxAdHeight = Math.min(90, Math.round(heightDp * 0.15f));
            float widthDp = adWidth;
            // Example: width 360 dp and height 780 dp give maxAdHeight = min(90, 117) = 90. Since
            // 360 is at most 432, the last branch is taken: round(360/320*50) = 56, min(56, 90) =
            // 56 and max(56, 50) = 56, so the size is 360x56.
            if (widthDp > 655.0f) {
                adSize = new AdSize(adWidth, Math.max(Math.min(Math.round((widthDp / 728.0f) * 90.0f), maxAdHeight), 50));
            } else if (widthDp > 632.0f) {
                // Widths from 633 to 655 dp use a fixed 81, and widths from 433 to 526 dp use a
                // fixed 68, before the same cap and floor are applied.
                adSize = new AdSize(adWidth, Math.max(Math.min(81, maxAdHeight), 50));
            } else {
                if (widthDp > 526.0f) {
                    adSize = new AdSize(adWidth, Math.max(Math.min(Math.round((widthDp / 468.0f) * 60.0f), maxAdHeight), 50));
                } else if (widthDp > 432.0f) {
                    adSize = new AdSize(adWidth, Math.max(Math.min(68, maxAdHeight), 50));
                } else {
                    adSize = new AdSize(adWidth, Math.max(Math.min(Math.round((widthDp / 320.0f) * 50.0f), maxAdHeight), 50));
                }
            }
        }
        // The adaptive flag is set on whichever size was chosen, INVALID included.
        adSize.isAdaptive = true;
        return adSize;
    }

    public static InterstitialAd GetInterstitial() {
        return mInterstitialAd;
    }

}
