/*
 * Sets up process-wide state at app start: stores the application object in a static field, then
 * starts the mobile ads SDK and Firebase Analytics.
 */
package com.caldetec.countrymusic.virgiapper.application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ApplicationManager extends Application {

    /**
     * Stays null until onCreate runs.
     */
    public static Context instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // initialize the mobile ads SDK once
        MobileAds.initialize(this);

        // The returned instance is discarded, so this call only makes analytics start up at
        // launch.
        FirebaseAnalytics.getInstance(this);
    }

}
