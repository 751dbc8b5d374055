/*
 * Drives MainActivity and StationsActivity under Robolectric, with catalogs loaded through
 * TestSupport. It covers the tab count and the jump straight to a lone category's stations, the
 * openRecent and openFavorites flags that tab selection sets in SharedData, the back-press exit
 * prompt, and the mini player bar. The bar check is shared by both screens: it posts playback
 * status strings on the default EventBus and reads the resulting views. A RadioService is built by
 * hand and set on RadioPlayerManager so that the bar's buttons have a station to act on. setUp
 * resets the shared singletons before each test.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.station.data.AppPreferences;
import app.station.data.SharedData;
import app.station.playback.RadioPlayerManager;

import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.caldetec.countrymusic.virgiapper.activities.StationsActivity;
import com.caldetec.countrymusic.virgiapper.player.RadioService;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Gives each test a fresh folder for catalog files, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void oneCategoryGivesTwoTabsAndOpensItsStationsAtOnce() throws Exception {
        File one = tmp.newFile("one.json");
        // The catalog holds one category with one station. The screen then shows two tabs instead
        // of three, and setup already starts StationsActivity for category index 0 without any
        // tap.
        Files.writeString(one.toPath(), "{'categories':[{'category_name':'Solo','stations':"
                + "[{'id':7,'name':'Seven','streaming_url':'http://127.0.0.1:1/7'}]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.loadCatalog(one)).setup().get();
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        // getNextStartedActivity takes the intent off the queue. That intent was started during
        // setup.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StationsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("category_id", -1));
    }

    @Test
    public void tabSelectionSetsTheFlagsThatResumeReopens() {
        Intent intent = TestSupport.loadCatalog(TestSupport.CATALOG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        SharedData data = SharedData.instance;
        // Tab 0 sets only openRecent and tab 2 sets only openFavorites; selecting tab 1 clears
        // both, as the last assertion shows.
        tabs.getTabAt(0).select();
        assertEquals(main.getString(R.string.recent_tab_title), tabs.getTabAt(0).getText().toString());
        assertTrue(data.openRecent && !data.openFavorites);
        tabs.getTabAt(2).select();
        assertTrue(data.openFavorites && !data.openRecent);
        // a new main screen opens on recents (there is one) and onResume moves it to favourites
        AppPreferences.putStringList("recent_radio_stations", new java.util.ArrayList<>(java.util.List.of("1")));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
        // tabs still belongs to the first activity. Its middle tab clears both flags because
        // SharedData.instance is shared by every screen.
        tabs.getTabAt(1).select();
        assertFalse(data.openFavorites || data.openRecent);
    }

    @Test
    public void backShowsTheExitPromptCancelHidesItExitEndsTheTask() {
        Intent intent = TestSupport.loadCatalog(TestSupport.CATALOG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View prompt = main.findViewById(R.id.confirmExitLayout);
        // The first back press only shows the prompt. The activity finishes only when btnExit is
        // clicked.
        main.onBackPressed();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        main.findViewById(R.id.btnCancelExit).performClick();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        main.findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    /** The mini player of a showing screen: a drag before any service, statuses from the bus, then its buttons. */
    private static void barFollowsStatusesAndButtonsActOnTheStation(Activity screen) {
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        // A drag that starts and stops before RadioPlayerManager has a service must not throw.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        // The service gets the first station of the first category; its name, Nashville Gold, is
        // the title that the bar shows on LOADING.
        service.station = SharedData.instance.catalog.getCategories().get(0).getStations().get(0);
        // Setting the static field makes the bar's buttons act on this service.
        RadioPlayerManager.radioService = service;
        View bar = screen.findViewById(R.id.sub_player);
        ImageView play = screen.findViewById(R.id.playTrigger);
        EventBus bus = EventBus.getDefault();

        // The screen subscribes to plain status strings on the default bus. LOADING shows the bar
        // and the spinner and fills in the title; PLAYING switches the button to the pause icon.
        bus.post("PlaybackStatus_LOADING");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Nashville Gold", ((TextView) screen.findViewById(R.id.channel_title)).getText().toString());
        bus.post("PlaybackStatus_PLAYING");
        assertEquals(R.drawable.ic_action_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // ERROR shows the no_stream toast, and IDLE hides the whole bar.
        bus.post("PlaybackStatus_ERROR");
        assertEquals(screen.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
        bus.post("PlaybackStatus_IDLE");
        assertEquals(View.GONE, bar.getVisibility());

        // play on the station that plays pauses it; stop hides the bar
        bus.post("PlaybackStatus_PLAYING");
        // The play tap reads the service's own status field, so that field is set to PLAYING as
        // well as posted. The tap then turns it to PAUSED and sets the icon back to play.
        service.playbackStatus = "PlaybackStatus_PLAYING";
        play.performClick();
        assertEquals("PlaybackStatus_PAUSED", service.playbackStatus);
        assertEquals(R.drawable.ic_action_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // (the stop reaches the service through its media session, which Robolectric does not route)
        screen.findViewById(R.id.stopTrigger).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void miniPlayerBar() {
        barFollowsStatusesAndButtonsActOnTheStation(
                Robolectric.buildActivity(MainActivity.class, TestSupport.loadCatalog(TestSupport.CATALOG)).setup().get());
    }

    @Test
    public void stationsActivityMiniPlayerBar() {
        TestSupport.loadCatalog(TestSupport.CATALOG);
        // StationsActivity needs the catalog loaded beforehand and category index 0 in its intent.
        barFollowsStatusesAndButtonsActOnTheStation(Robolectric.buildActivity(StationsActivity.class,
                new Intent().putExtra("category_id", 0)).setup().get());
    }
}
