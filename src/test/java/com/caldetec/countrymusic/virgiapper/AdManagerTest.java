/*
 * Robolectric tests of the shared AdManager. Each unit's ready flag follows the ad codes given to
 * init, and the banner lands in MainActivity's adView container. The interstitial is shown only at
 * the fourth chance and pauses radio playback until it is dismissed. A launch interstitial that
 * loads late is shown at the next chance. Native ads taken from the loader callback fill the 15th
 * stations row and then the exit prompt. Ads are injected directly through setInterstitialAd and
 * NativeAdCallback, so no network loading is needed.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.model.AdsCodes;
import app.station.playback.RadioPlayerManager;

import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.caldetec.countrymusic.virgiapper.activities.StationsActivity;
import com.caldetec.countrymusic.virgiapper.player.RadioService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Every test drives this one shared instance, so the tests rely on the reset in setUp.
     */
    private final AdManager ads = AdManager.instance;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Gson's string parsing is lenient, which lets the JSON literals use single quotes.
     */
    private static AdsCodes codes(String json) {
        return new Gson().fromJson(json, AdsCodes.class);
    }

    /**
     * A minimal NativeAd in which only the headline varies; the tests read the headline back.
     */
    private static NativeAd nativeAd(String headline) {
        return new NativeAd() {
            public String getHeadline() { return headline; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Go"; }
            public Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        };
    }

    @Test
    public void unitFlagsFollowTheCodesAndTheBannerGoesIntoItsContainer() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The value 'error' leaves a unit off: here the banner is off while interstitial and
        // native are on.
        ads.init(codes("{'banner':'error','interstitial':'inter','native':'native'}"), screen);
        assertFalse(ads.getBannerReady());
        // One interstitial unit sets both its ready and its allowed flag.
        assertTrue(ads.getInterstitialReady() && ads.getInterstitialAllowed() && ads.getNativeReady());

        // A second init replaces the earlier flags instead of merging them: native was on and is
        // now off because its key is missing.
        ads.init(codes("{'banner':'banner','interstitial':'error'}"), screen);
        assertTrue(ads.getBannerReady());
        assertFalse(ads.getInterstitialReady() || ads.getInterstitialAllowed() || ads.getNativeReady());
        // After setup, MainActivity's adView container has an AdView carrying the banner unit id
        // as its first child.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                TestSupport.loadCatalog(TestSupport.CATALOG)).setup().get();
        ViewGroup container = main.findViewById(R.id.adView);
        assertEquals("banner", ((AdView) container.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void interstitialShowsWhenTheCounterHasReachedThreeAndPausesPlaybackMeanwhile() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Making this the player manager's service lets the interstitial pause and resume it.
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        RadioPlayerManager.radioService = service;
        ads.init(codes("{'interstitial':'inter'}"), screen);
        InterstitialAd ad = new InterstitialAd() {};
        ads.setInterstitialAd(ad);
        // Playback is marked as running, so the pause during the ad and the resume after it can
        // both be seen.
        service.playbackStatus = "PlaybackStatus_PLAYING";
        service.player.setPlayWhenReady(true);

        // The first three chances only count up and show nothing, so no content callback is
        // attached yet.
        for (int opportunity = 1; opportunity <= 3; opportunity++) {
            ads.showInterstitialIfReady(screen, screen);
        }
        assertNull(ad.getFullScreenContentCallback());
        // The fourth chance shows the ad, and idling the main looper runs the work queued for it.
        ads.showInterstitialIfReady(screen, screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ad.getFullScreenContentCallback());
        // The player stops while the ad covers the screen.
        assertFalse(service.player.getPlayWhenReady());
        // Dismissing the ad restores play and leaves the status string unchanged.
        ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        assertTrue(service.player.getPlayWhenReady());
        assertEquals("PlaybackStatus_PLAYING", service.playbackStatus);
    }

    @Test
    public void aLaunchInterstitialLoadedLateShowsAtTheNextChanceAndLeavesPlaybackAloneBeforeAnyService() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ads.init(codes("{'interstitial':'inter'}"), screen);
        ads.onAppStarted(screen, screen); // nothing loaded yet
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd ad = new InterstitialAd() {};
        ads.setInterstitialAd(ad);
        // The ad set after the missed launch chance is shown at this first ordinary chance,
        // without the count-to-four wait.
        ads.showInterstitialIfReady(screen, screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ad.getFullScreenContentCallback());
        // No radioService was set in this test, so the pause flag stays false.
        assertFalse(ads.getPlayPaused());
    }

    @Test
    public void nativeAdsFillEvery15thRowAndTheExitPrompt() throws Exception {
        // Builds a single category of 15 stations with ids 1 to 15.
        StringBuilder json = new StringBuilder("{'categories':[{'category_name':'Many','stations':[");
        for (int id = 1; id <= 15; id++) {
            json.append(id > 1 ? "," : "").append("{'id':").append(id)
                    .append(",'name':'S").append(id).append("','streaming_url':'http://127.0.0.1:1/'}");
        }
        File many = tmp.newFile("many.json");
        Files.writeString(many.toPath(), json.append("]}]}").toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.loadCatalog(many)).setup().get();
        // init runs after MainActivity's setup, with only a native unit.
        ads.init(codes("{'native':'native'}"), main);
        // Two ads are queued through the loader callback; the stations list takes the first and
        // the exit prompt takes the second.
        AdManager.NativeAdCallback.INSTANCE.onNativeAdLoaded(nativeAd("row ad"));
        AdManager.NativeAdCallback.INSTANCE.onNativeAdLoaded(nativeAd("exit ad"));

        // Opens StationsActivity with the intent that MainActivity started.
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = stations.findViewById(R.id.list_recycler_view);
        // A very tall exact size makes the list bind all 15 rows, so every position has a view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        // Position 13 is the 14th row and shows no ad; position 14 is the 15th row and shows the
        // first queued ad.
        View row14 = list.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.placeholder);
        ViewGroup row15 = list.findViewHolderForAdapterPosition(14).itemView.findViewById(R.id.placeholder);
        assertEquals(View.GONE, row14.getVisibility());
        assertEquals(View.VISIBLE, row15.getVisibility());
        assertEquals("row ad", ((TextView) row15.findViewById(R.id.ad_headline)).getText().toString());

        // The first back press shows the exit prompt holding the second ad instead of leaving.
        main.onBackPressed();
        ViewGroup frame = main.findViewById(R.id.frame_exit_native_ad);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("exit ad", ((TextView) frame.findViewById(R.id.ad_headline)).getText().toString());
        main.onBackPressed(); // the queue is empty now
        // With no ad left, the frame is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, frame.getVisibility());
    }
}
