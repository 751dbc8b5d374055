// Stand-in for the Google Mobile Ads SDK's NativeAdOptions (the SDK is not served here): no
// options are needed, so it carries nothing.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder() {
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
