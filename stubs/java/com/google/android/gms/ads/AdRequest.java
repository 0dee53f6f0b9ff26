/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server runs, so a load with an ad unit id fills at once and a shown full-screen ad is dismissed after a few seconds. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
