// Stand-in for the Google Mobile Ads SDK's AdMobAdapter (the SDK is not served here): used only
// as the key for the AdMob network extras bundle in an AdRequest.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdMobAdapter implements MediationExtrasReceiver {
}
