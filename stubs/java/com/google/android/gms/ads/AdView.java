/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server runs, so a load with an ad unit id fills at once and a shown full-screen ad is dismissed after a few seconds. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: once loaded it shows a solid placeholder of its size. */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the request: fills when there is an ad unit id and a size. */
    public void loadAd(AdRequest adRequest) {
        if (adUnitId != null && !adUnitId.isEmpty() && adSize != null) {
            setBackgroundColor(Color.rgb(255, 193, 7));
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.getWidth() * density);
        int height = adSize == null ? 0 : Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
