// Stand-in for the Google Mobile Ads SDK's AdSize (the SDK is not served here): a width and
// height in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    // The SDK's internal "anchored adaptive banner" flag; the app's banner-size code sets it.
    public boolean d;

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
