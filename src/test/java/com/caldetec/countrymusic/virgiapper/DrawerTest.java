/*
 * Drives the navigation drawers of MainActivity, StationsActivity and AboutUsActivity. Each pick
 * calls the screen's item handler directly, checks that the drawer closed, and returns what
 * started: an activity class name, a share chooser's action and text, or a page URL. In
 * MainActivity the favorite, recent and home items move the pager. In the other screens home
 * finishes the screen and starts MainActivity. Favorite and recent there set SharedData's
 * openFavorites or openRecent, which picks the tab the next MainActivity opens on.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.station.data.SharedData;

import com.caldetec.countrymusic.virgiapper.activities.AboutUsActivity;
import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.caldetec.countrymusic.virgiapper.activities.StationsActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * With the package name appended, this is both the rate page and the end of the share text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private static final String MAIN = MainActivity.class.getName(), ABOUT = AboutUsActivity.class.getName();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // A catalog is loaded so that MainActivity and StationsActivity, opened with category id
        // 1, have categories to show.
        TestSupport.loadCatalog(TestSupport.CATALOG);
    }

    /** Picks the menu's own item on an open drawer, checks that the drawer closed, returns what started. */
    private static String pick(Activity screen, int id) {
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // The handler receives the menu's own item directly, without a tap on the view.
        NavigationView nav = screen.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) screen).onNavigationItemSelected(nav.getMenu().findItem(id));
        // Advances a second of main-looper time so the scheduled closing steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the slide is driven by drawing, which Robolectric does not do
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return null;
        } else if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
            // The share item wraps its ACTION_SEND intent in a chooser, so the inner action and
            // text are returned.
            Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
            return share.getAction() + " " + share.getStringExtra(Intent.EXTRA_TEXT);
        }
        // Activities started by class give a class name; pages opened by URL give their data
        // string.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    /** share, rate and more apps */
    private static void sharedItems(Activity screen) {
        String store = STORE + screen.getPackageName();
        // The share text must start with the send action and end with the store link.
        String share = pick(screen, R.id.nav_share);
        assertTrue(share, share.startsWith(Intent.ACTION_SEND + " ") && share.endsWith(store));
        assertEquals(store, pick(screen, R.id.rate_app));
        assertEquals(screen.getString(R.string.more_apps_url), pick(screen, R.id.more_apps));
    }

    @Test
    public void mainDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Favorite starts nothing and moves the pager to item 2; recent moves it to 0 and home to
        // 1.
        assertNull(pick(main, R.id.nav_favorite));
        assertEquals(2, pager.getCurrentItem());
        pick(main, R.id.nav_recent);
        assertEquals(0, pager.getCurrentItem());
        pick(main, R.id.nav_home);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ABOUT, pick(main, R.id.about_us));
        sharedItems(main);
    }

    @Test
    public void stationsDrawer() {
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class,
                new Intent().putExtra("category_id", 1)).setup().get();
        sharedItems(stations);
        assertEquals(ABOUT, pick(stations, R.id.about_us));
        // Home from another screen finishes it and starts MainActivity.
        assertEquals(MAIN, pick(stations, R.id.nav_home));
        assertTrue(stations.isFinishing());
        assertEquals(MAIN, pick(stations, R.id.nav_favorite));
        assertTrue(SharedData.instance.openFavorites);
        assertEquals(MAIN, pick(stations, R.id.nav_recent));
        // Picking recent after favorite sets openRecent and clears openFavorites.
        assertTrue(SharedData.instance.openRecent && !SharedData.instance.openFavorites);
    }

    @Test
    public void withNoRecentsTheMainScreenOpensOnTheTabAnotherDrawerPicked() {
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class,
                new Intent().putExtra("category_id", 1)).setup().get();
        // Each newly built MainActivity opens on the tab the last pick chose: 2 for favorites, 0
        // for recent.
        pick(stations, R.id.nav_favorite);
        ViewPager pager = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        pick(stations, R.id.nav_recent);
        pager = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aboutDrawer() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about screen offers the same share, rate and more-apps items.
        sharedItems(about);
        assertEquals(MAIN, pick(about, R.id.nav_home));
        assertTrue(about.isFinishing());
        assertEquals(MAIN, pick(about, R.id.nav_favorite));
        assertTrue(SharedData.instance.openFavorites);
    }
}
