/*
 * Drives the category grid, the station list, recents and favourites through MainActivity's pager
 * fragments and StationsActivity. Tests store recent and favourite id lists in AppPreferences
 * before a screen opens, then read them back after taps, likes and swipes. The row helper lays a
 * RecyclerView out at 480x800 and idles the looper to obtain a bound view holder. swipeCallback
 * reaches the ItemTouchHelper's callback by reflection so a swipe can be fired without touch
 * events. setUp resets state and loads the standard catalog, and main() reuses the intent that
 * load returns.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.station.playback.RadioPlayerManager;
import app.stations.ui.CategoryStationsAdapter;
import app.stations.ui.FavoriteStationsAdapter;
import app.stations.ui.RecentStationsAdapter;
import app.stations.ui.StationCategoryAdapter;
import app.ui.fragment.CategoryFragment;
import app.ui.fragment.FavoriteFragment;
import app.ui.fragment.RecentFragment;

import app.station.data.AppPreferences;

import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.caldetec.countrymusic.virgiapper.activities.StationsActivity;
import com.caldetec.countrymusic.virgiapper.player.RadioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Categories grid, station list, recents and favourites, driven from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class StationListsTest {
    /**
     * The preference keys under which the app keeps recent and favourite station ids as string
     * lists.
     */
    private static final String RECENT = "recent_radio_stations";
    private static final String FAVORITE = "favorite_radio_stations";
    private Intent mainIntent;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        mainIntent = TestSupport.loadCatalog(TestSupport.CATALOG);
    }

    private static void store(String key, String... ids) {
        // Replaces the list stored under key with the given ids, in the given order.
        AppPreferences.putStringList(key, new ArrayList<>(Arrays.asList(ids)));
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
    }

    /** Lays the list out and runs the posted row binds, twice so that a bind's notify is redone. */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T row(View view, int position) {
        RecyclerView list = (RecyclerView) view;
        // Two rounds are needed because a notify during a bind schedules a fresh layout, which
        // only the second round carries out.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null when no row is bound at that position, which lets a test check that a row
        // is gone.
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void categoryCardOpensItsStationsAndAnEmptyOneShowsAToast() {
        MainActivity activity = main();
        // Pager fragment 1 is the categories tab; its cached view is the grid.
        View grid = ((CategoryFragment) activity.getPagerAdapter().fragments.get(1)).getCachedView(R.id.rv_category);
        StationCategoryAdapter.CategoryViewHolder classic = row(grid, 0);
        assertEquals("C", text(classic.nameWord));
        assertEquals("Classic Country", text(classic.categoryName));
        // The badge shows the category's first letter, and the count line reads the number of
        // stations followed by the stations_card_text string.
        assertEquals("2 " + activity.getString(R.string.stations_card_text), text(classic.stationCount));
        // letter false: no first letter on the badge
        assertEquals("", text(((StationCategoryAdapter.CategoryViewHolder) row(grid, 1)).nameWord));

        classic.cardLayout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StationsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("category_id", -1));

        ((StationCategoryAdapter.CategoryViewHolder) row(grid, 2)).cardLayout.performClick();
        // The third category has no stations, so a tap shows the toast and starts nothing.
        assertEquals(activity.getString(R.string.no_station_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private StationsActivity stations(int categoryId) {
        Intent intent = new Intent().putExtra("category_id", categoryId);
        return Robolectric.buildActivity(StationsActivity.class, intent).setup().get();
    }

    @Test
    public void aStationListOpenedWithoutACategoryShowsTheToastAndNoRows() {
        // The intent carries no category_id extra.
        StationsActivity activity = Robolectric.buildActivity(StationsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.no_station_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void stationTapMovesItsIdToTheEndOfRecentsAndPlaysIt() {
        // Tapping station 1 with recents ["1","3"] moves its id to the end, giving ["3","1"]. The
        // station then waits in pendingStation because no service is bound.
        store(RECENT, "1", "3");
        StationsActivity activity = stations(0);
        CategoryStationsAdapter.CategoryViewHolder nashville = row(activity.recyclerView, 0);
        assertEquals("Nashville Gold", text(nashville.getTitle()));
        assertEquals("Classic Country", text(nashville.getCategoryTitle()));

        nashville.getItemLayout().performClick();
        assertEquals(List.of("3", "1"), AppPreferences.getStringList(RECENT));
        assertSame(activity.stations.get(0), RadioPlayerManager.instance.pendingStation);
    }

    @Test
    public void stationLikeButtonTogglesItsFavourite() {
        CategoryStationsAdapter.CategoryViewHolder honkyTonk = row(stations(0).recyclerView, 1);
        // Row 1 is station 2. The first tap adds "2" to favourites and the second tap removes it
        // again, leaving an empty list.
        honkyTonk.getLikeButton().performClick();
        assertEquals(List.of("2"), AppPreferences.getStringList(FAVORITE));
        honkyTonk.getLikeButton().performClick();
        assertEquals(List.of(), AppPreferences.getStringList(FAVORITE));
    }

    private static ItemTouchHelper.Callback swipeCallback(RecyclerView list) throws Exception {
        // The helper is the list's first item decoration; its callback sits in the private field
        // mCallback.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(helper);
    }

    @Test
    public void recentRowLikeChangesOnlyFavouritesAndASwipeDeletesItsId() throws Exception {
        store(RECENT, "1", "3");
        MainActivity activity = main();
        RecyclerView list = (RecyclerView) ((RecentFragment) activity.getPagerAdapter().fragments.get(0))
                .getCachedView(R.id.list_recycler_view);
        RecentStationsAdapter.RecentViewHolder mountain = row(list, 1);
        assertEquals("Mountain Strings", text(mountain.channelTitle));
        assertEquals("Bluegrass", text(mountain.categoryLabel));

        // Row 1 is station 3. Liking it adds "3" to favourites and leaves the order of recents
        // unchanged.
        mountain.likeButton.performClick();
        assertEquals(List.of("3"), AppPreferences.getStringList(FAVORITE));
        assertEquals(List.of("1", "3"), AppPreferences.getStringList(RECENT));

        // Swiping left deletes that row's id from recents.
        swipeCallback(list).onSwiped(mountain, ItemTouchHelper.LEFT);
        assertEquals(List.of("1"), AppPreferences.getStringList(RECENT));
    }

    @Test
    public void recentTapMovesItsIdToTheEndPlaysItAndTheRowsFollowSoASwipeDeletesTheSwipedStation() throws Exception {
        store(RECENT, "1", "2", "3");
        Application app = RuntimeEnvironment.getApplication();
        // Making the service unbindable keeps the played station in pendingStation.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class)); // the tap plays, off stage
        RecyclerView list = (RecyclerView) ((RecentFragment) main().getPagerAdapter().fragments.get(0))
                .getCachedView(R.id.list_recycler_view);
        ((RecentStationsAdapter.RecentViewHolder) row(list, 0)).contentLayout.performClick();
        // With recents ["1","2","3"], tapping row 0 (station 1) gives ["2","3","1"]. The rows
        // follow the new order, so the next row 0 is station 2, and swiping it removes "2" rather
        // than "1".
        assertEquals(List.of("2", "3", "1"), AppPreferences.getStringList(RECENT));
        assertEquals(1, RadioPlayerManager.instance.pendingStation.getId());
        RecentStationsAdapter.RecentViewHolder first = row(list, 0);
        assertEquals("Honky Tonk FM", text(first.channelTitle));
        swipeCallback(list).onSwiped(first, ItemTouchHelper.LEFT);
        assertEquals(List.of("3", "1"), AppPreferences.getStringList(RECENT));
    }

    @Test
    public void storedIdsOfVanishedStationsAreDroppedFromBothLists() {
        // Id 9 is not in the catalog. Opening the screens drops it from both stored lists and
        // shows only the known stations.
        store(RECENT, "9", "1");
        store(FAVORITE, "9", "3");
        MainActivity activity = main();
        List<?> tabs = activity.getPagerAdapter().fragments;
        RecentStationsAdapter.RecentViewHolder recent = row(((RecentFragment) tabs.get(0)).getCachedView(R.id.list_recycler_view), 0);
        assertEquals(List.of("1"), AppPreferences.getStringList(RECENT));
        assertEquals("Nashville Gold", text(recent.channelTitle));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        FavoriteStationsAdapter.FavoriteViewHolder favorite = row(((FavoriteFragment) tabs.get(2)).getCachedView(R.id.list_recycler_view), 0);
        assertEquals(List.of("3"), AppPreferences.getStringList(FAVORITE));
        assertEquals("Mountain Strings", text(favorite.channelTitle));
    }

    @Test
    public void unlikingAFavouriteRemovesItsIdAndRow() {
        store(FAVORITE, "3", "1");
        MainActivity activity = main();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        View list = ((FavoriteFragment) activity.getPagerAdapter().fragments.get(2)).getCachedView(R.id.list_recycler_view);
        FavoriteStationsAdapter.FavoriteViewHolder mountain = row(list, 0);
        assertEquals("Mountain Strings", text(mountain.channelTitle));
        // A stored favourite shows its like button as liked.
        assertTrue(mountain.likeButton.isLiked());

        // Unliking removes "3" and its row. Station 1 moves up to row 0, and row 1 no longer
        // exists.
        mountain.likeButton.performClick();
        assertEquals(List.of("1"), AppPreferences.getStringList(FAVORITE));
        FavoriteStationsAdapter.FavoriteViewHolder first = row(list, 0);
        assertEquals("Nashville Gold", text(first.channelTitle));
        assertNull(row(list, 1));

        // Tapping a favourite adds its id to recents and leaves the station pending.
        first.contentLayout.performClick();
        assertEquals(List.of("1"), AppPreferences.getStringList(RECENT));
        assertEquals(1, RadioPlayerManager.instance.pendingStation.getId());
    }
}
