// Stand-in for the Google consent SDK's ConsentStatus (the SDK is not served here): the three
// statuses that the app compares against.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
