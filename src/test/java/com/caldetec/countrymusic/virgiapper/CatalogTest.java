/*
 * Tests the station catalog. It covers Gson parsing, category linking, lookup by id and defaults
 * for missing fields. It covers StationsFileLoader saving the raw file and pruning the favorite
 * and recent id lists, and the internet_required toast for an unreadable file. It also covers how
 * SharedData's two tab flags interact, and that AppPreferences writes through the running
 * application.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.model.Category;
import app.model.StationCatalog;
import app.station.data.SharedData;
import app.station.data.StationsFileLoader;

import app.station.data.AppPreferences;

import com.caldetec.countrymusic.virgiapper.application.ApplicationManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @Before
    public void setUp() throws Exception {
        // SharedData.instance is static, so state is reset before every test.
        TestSupport.reset();
    }

    @Test
    public void catalogLinksStationsAndFillsDefaults() throws Exception {
        StationCatalog catalog = new Gson().fromJson(new String(Files.readAllBytes(TestSupport.CATALOG.toPath())), StationCatalog.class);
        // Linking runs before the lookups, which read each station's category back.
        catalog.linkCategories();

        assertEquals("Bluegrass", catalog.findStation(3).getCategory().getCategoryName());
        assertEquals("Nashville Gold", catalog.findStation(1).getName());
        // An unknown id gives null rather than throwing.
        assertNull(catalog.findStation(42));
        // The third category has no optional fields: letter defaults to true, bg to false and
        // bgName to empty.
        Category empty = catalog.getCategories().get(2);
        assertTrue(empty.getLetter());
        assertFalse(empty.getBg());
        assertEquals("", empty.getBgName());
        // Missing lists come back empty rather than null, both for a category and for the whole
        // catalog.
        assertTrue(new Gson().fromJson("{}", Category.class).getStations().isEmpty());
        assertTrue(new Gson().fromJson("{}", StationCatalog.class).getCategories().isEmpty());
    }

    @Test
    public void loaderStoresTheCatalogAndDropsStaleIds() throws Exception {
        // Id 42 is not in the catalog, so the loader should drop it from both lists and keep the
        // rest in order.
        AppPreferences.putStringList("favorite_radio_stations", new ArrayList<>(Arrays.asList("1", "42", "3")));
        AppPreferences.putStringList("recent_radio_stations", new ArrayList<>(Arrays.asList("42", "2")));

        TestSupport.loadCatalog(TestSupport.CATALOG);

        // The file's text is saved unchanged under radio_stations.
        assertEquals(new String(Files.readAllBytes(TestSupport.CATALOG.toPath())), AppPreferences.getString("radio_stations", null));
        assertEquals(Arrays.asList("1", "3"), AppPreferences.getStringList("favorite_radio_stations"));
        assertEquals(Arrays.asList("2"), AppPreferences.getStringList("recent_radio_stations"));
        assertEquals(3, SharedData.instance.catalog.getCategories().size());
    }

    @Test
    public void unreadableCatalogShowsInternetRequired() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The result argument is null; the loader reads the file given to its constructor, which
        // does not exist here.
        new StationsFileLoader(new File("no-such-file.json"), activity).onSuccess(null);

        assertEquals(activity.getString(R.string.internet_required), ShadowToast.getTextOfLatestToast());
        assertNull(SharedData.instance.catalog);
    }

    @Test
    public void theFavouritesAndRecentTabFlagsClearEachOther() {
        // Setting one flag to true clears the other, while setting favorites to false leaves
        // recent as it was.
        SharedData data = SharedData.instance;
        data.setOpenRecent(true);
        data.setOpenFavorites(true);
        assertTrue(data.openFavorites);
        assertFalse(data.openRecent);
        data.setOpenRecent(true);
        assertFalse(data.openFavorites);
        data.setOpenFavorites(false);
        assertTrue(data.openRecent);
    }

    @Test
    public void applicationKeepsItsContextForSavedValues() {
        assertSame(RuntimeEnvironment.getApplication(), ApplicationManager.instance);
        // Mode 0 is MODE_PRIVATE, the same mode AppPreferences uses.
        AppPreferences.putString("station-1", "1500");
        assertEquals("1500", RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).getString("station-1", null));
    }
}
