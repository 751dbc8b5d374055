/*
 * Serves pager pages from two parallel lists that callers fill: fragments and titles. The page
 * count follows only the fragment list, so each fragment index needs a title at the same index.
 */
package app.stations.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList();
    public final List<String> titles = new ArrayList();

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    public CategoryPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the visible fragment reaches the resumed state; the others stay
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
