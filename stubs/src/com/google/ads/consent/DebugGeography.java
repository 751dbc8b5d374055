// Stand-in for the Google consent SDK's DebugGeography (the SDK is not served here): lets tests
// place the device inside or outside the EEA.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
