// Stand-in for the Google Mobile Ads SDK's MobileAds (the SDK is not served here): initialize only
// records that it was called; there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
