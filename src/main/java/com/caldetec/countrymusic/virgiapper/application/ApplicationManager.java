package com.caldetec.countrymusic.virgiapper.application;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import c.g.b.c.d.k;
import c.g.b.c.e.b_2;
import c.g.b.c.g.a.c3;
import c.g.b.c.g.a.dd;
import c.g.b.c.g.a.n1;
import c.g.b.c.g.a.o1;
import c.g.b.c.g.a.u2;
import c.g.b.c.g.a.zc;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Keeps a static reference to the application context so code without a Context of its own can
 * reach it; it is set in onCreate, so it stays null until then.
 */
public class ApplicationManager extends Application {

    public static Context instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // initialize the mobile ads SDK once
        o1 settingManager = o1.a();
        synchronized (settingManager.b) {
            if (!settingManager.d && !settingManager.e) {
                // Marking the start before doing any work means a second onCreate path entering
                // this block later skips it instead of initializing twice.
                settingManager.d = true;
                try {
                    if (zc.b == null) {
                        zc.b = new zc();
                    }
                    zc.b.a(this, null);
                    settingManager.c(this);
                    settingManager.c_4.q1(new dd());
                    settingManager.c_4.b();
                    settingManager.c_4.O2(null, new b_2<>(null));
                    c3.a(this);
                    u2<Boolean> flag = c3.c3;
                    // The fallback object is only created when the flag is off and the version
                    // string does not end in "0".
                    if (!c.g.b.c.g.a.b_2.d.c.a(flag).booleanValue() && !settingManager.b().endsWith("0")) {
                        k.m3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.g = new n1(settingManager);
                    }
                } catch (RemoteException e) {
                    k.C3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        FirebaseAnalytics.getInstance(this);
    }

}
