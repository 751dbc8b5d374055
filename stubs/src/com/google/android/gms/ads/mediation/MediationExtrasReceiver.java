// Stand-in for the Google Mobile Ads SDK's MediationExtrasReceiver (the SDK is not served here):
// the marker type for adapter classes that network extras bundles are keyed by.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
