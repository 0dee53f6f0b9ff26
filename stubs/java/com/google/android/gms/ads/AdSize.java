/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server runs, so a load with an ad unit id fills at once and a shown full-screen ad is dismissed after a few seconds. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize INVALID = new AdSize(0, 0);

    /** Set on sizes that follow the screen (adaptive banners). */
    public boolean isAdaptive;
    private final int width;
    private final int height;

    /** Width and height in dp. */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
