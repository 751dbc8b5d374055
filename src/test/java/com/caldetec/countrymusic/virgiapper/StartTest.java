/*
 * Runs SplashActivity against a stub server that serves ad codes and the catalog from a chosen
 * folder, then polls through TestSupport.await until the splash starts MainActivity or shows a
 * toast. The full fixture folder yields ad codes, a ready interstitial and three categories. A
 * folder holding only ads.json gives the internet_required toast and no navigation. A folder
 * holding only stations.json still opens MainActivity, with no ad codes. One test calls
 * StationsFileLoader.onSuccess and AdManager.showInterstitial directly, showing that MainActivity
 * opens only after both the data side and the ad side have finished.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ads.AdManager;
import app.station.data.ImageLoader;
import app.station.data.SharedData;
import app.station.data.StationsFileLoader;

import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by start. It stays null in tests that start no server, which is why tearDown checks it.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private SplashActivity start(File served) throws Exception {
        // The server starts before the activity because the splash requests its files during
        // setup.
        server = StubServer.start(served);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static boolean opensMain(Activity activity) {
        // peekNextStartedActivity leaves the intent queued, so repeated polls keep seeing the same
        // intent.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void startLoadsCodesAndCatalogThenOpensMain() throws Exception {
        SplashActivity splash = start(TestSupport.FILES);

        assertTrue(TestSupport.await(() -> opensMain(splash)));
        assertTrue(splash.isFinishing());
        assertEquals("pub-0000000000000000", splash.adsCodes.getPub());
        // outside the EEA consent is not asked and the ads are set as personalized
        assertTrue(AdManager.personalizedAds);
        assertTrue(AdManager.instance.getInterstitialReady());
        assertEquals(3, SharedData.instance.catalog.getCategories().size());
    }

    @Test
    public void dataSideDoneFirstWaitsForTheAdSide() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();

        // The loader completes the data side on a plain Activity. With the ad side still pending,
        // no activity starts and the splash stays marked visible.
        new StationsFileLoader(TestSupport.CATALOG, splash).onSuccess(null);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(ImageLoader.splashVisible);

        // Passing true to showInterstitial completes the ad side, and only then does MainActivity
        // open.
        AdManager.instance.showInterstitial(splash, true);
        assertTrue(opensMain(splash));
    }

    @Test
    public void failedDownloadShowsInternetRequiredAndStays() throws Exception {
        // Only ads.json is copied, so the catalog download fails.
        Files.copy(new File(TestSupport.FILES, "ads.json").toPath(), folder.getRoot().toPath().resolve("ads.json"));
        SplashActivity splash = start(folder.getRoot());

        assertTrue(TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(splash.getString(R.string.internet_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void missingAdCodesStillOpenMain() throws Exception {
        // Only the catalog is copied, so the ad codes fail to load while the data side succeeds.
        Files.copy(TestSupport.CATALOG.toPath(), folder.getRoot().toPath().resolve("stations.json"));
        SplashActivity splash = start(folder.getRoot());

        assertTrue(TestSupport.await(() -> opensMain(splash)));
        assertNull(splash.adsCodes);
        assertFalse(AdManager.instance.getInterstitialReady());
    }
}
