/*
 * Checks that loading the standard catalog yields an intent for MainActivity. The activity built
 * from that intent must show three tabs, with recents first and favourites last, each identified
 * by a tag that holds its title string. With no stored recent stations, the pager starts on the
 * middle tab.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void catalogFileOpensMainActivityWithThreeTabs() {
        Intent next = TestSupport.loadCatalog(TestSupport.CATALOG);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // The title is compared through getTag rather than the displayed text, because the tag is
        // where each tab keeps its title string.
        assertEquals(main.getString(R.string.recent_tab_title), tabs.getTabAt(0).getTag());
        assertEquals(main.getString(R.string.favourite_tab_title), tabs.getTabAt(2).getTag());
        // no recent stations yet, so the pager opens on the categories tab
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
