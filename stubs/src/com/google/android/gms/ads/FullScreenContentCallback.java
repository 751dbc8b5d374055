// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (the SDK is not served
// here): no-op hooks for when a full-screen ad is shown and dismissed.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
