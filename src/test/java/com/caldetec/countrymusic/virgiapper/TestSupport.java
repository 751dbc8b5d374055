package com.caldetec.countrymusic.virgiapper;

import android.app.Activity;

import app.ads.AdManager;
import app.station.data.ImageLoader;
import app.station.data.SharedData;
import app.station.data.StationsFileLoader;
import app.station.playback.RadioPlayerManager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Static state outlives a Robolectric test, so each test starts from a clean process state.
 */
final class TestSupport {
    /**
     * Resolved against the working directory, so tests must run from the project root to find
     * these files.
     */
    static final File FILES = new File("stubs/server/files");
    static final File CATALOG = new File(FILES, "stations.json");

    static void reset() throws Exception {
        ImageLoader.splashRequested = false;
        ImageLoader.splashVisible = false;
        ImageLoader.splashActivity = null;
        SharedData.instance.catalog = null;
        SharedData.instance.openFavorites = false;
        SharedData.instance.openRecent = false;
        RadioPlayerManager.instance = null;
        RadioPlayerManager.radioService = null;
        AdManager ads = AdManager.instance;
        ads.setAdConfig(null);
        ads.setBannerReady(false);
        ads.setInterstitialReady(false);
        ads.setNativeReady(false);
        ads.setLaunchHandled(false);
        ads.setInterstitialAllowed(false);
        ads.setLaunchCount(0);
        ads.setInterstitialAd(null);
        ads.setAdLoader(null);
        ads.setPlaybackController(null);
        ads.setPlayPaused(false);
        ads.getNativeQueue().clear();
        AdManager.consentApplies = false;
        AdManager.personalizedAds = false;
        AdManager.adRequest = null;
        // The consent instance lasts for the whole process, so its status and geography go back to
        // their starting values here.
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED);
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        // EventBus keeps its default bus in this private static field. Clearing it makes
        // getDefault build a fresh bus, which drops subscribers left by earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s (network and background
     * work go on in their own threads).
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms each, so about 10 s plus the time spent idling.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Work that other threads post to the main looper runs only when the looper is idled
            // here.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met on the last round still counts. False means
        // the wait timed out.
        return condition.getAsBoolean();
    }

    /**
     * Loads the sample catalog the way the start does, with the ad side already done, and
     * returns the intent that opens MainActivity.
     */
    static android.content.Intent loadCatalog(File catalog) {
        ImageLoader.splashRequested = true;
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        new StationsFileLoader(catalog, splash).onSuccess(null);
        // Null if loading started no activity. Otherwise the intent is taken off the shadow's
        // queue.
        return shadowOf(splash).getNextStartedActivity();
    }
}
