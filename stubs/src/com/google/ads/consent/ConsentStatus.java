// Stand-in for the Google consent SDK's ConsentStatus (the SDK is not served here). The app
// switches on ordinal(), so the order of the constants matters.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
