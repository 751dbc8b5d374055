package app.stations.ui;

import b.n.c.c0;
import b.n.c.h0;
import b.n.c.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager that holds fragments and tab titles in two lists; both lists must stay the same length and
 * in matching order.
 */
public class CategoryPagerAdapter extends h0 {
    public final List<m> fragments = new ArrayList();
    public final List<String> titles = new ArrayList();

    @Override
    public int c() {
        return this.fragments.size();
    }

    @Override
    public CharSequence d(int i) {
        // A title list shorter than the fragment list throws here.
        return this.titles.get(i);
    }

    public CategoryPagerAdapter(c0 fragmentManager) {
        super(fragmentManager, 1);
    }
}
