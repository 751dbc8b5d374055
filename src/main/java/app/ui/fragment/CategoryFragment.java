/*
 * Shows the station catalog's categories as a three-column grid. When the view is created, the
 * categories in the shared data's catalog feed a StationCategoryAdapter. That adapter is attached
 * to the RecyclerView found through getCachedView. The lookup stores views by id in a map that
 * onDestroyView clears, so a rebuilt view hierarchy is searched again instead of returning views
 * from the old one.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.model.Category;
import app.model.StationCatalog;
import app.station.data.SharedData;
import app.stations.ui.StationCategoryAdapter;

import com.caldetec.countrymusic.virgiapper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        try {
            // Stays null when the fragment has no activity, in which case the list gets no adapter
            // and shows nothing.
            StationCategoryAdapter stationCategoryAdapter = null;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                SharedData sharedData = SharedData.instance;
                StationCatalog stationCatalog = sharedData.catalog;
                ArrayList<Category> categories = stationCatalog.getCategories();
                stationCategoryAdapter = new StationCategoryAdapter(activity, categories);
            }

            Context context = getContext();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rv_category);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            // DefaultItemAnimator extends SimpleItemAnimator, so the cast below holds; turning off
            // change animations stops rows from cross-fading when they are rebound.
            Objects.requireNonNull(itemAnimator);
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            recyclerView.setAdapter(stationCategoryAdapter);
        } catch (Exception e) {
            // Any failure during setup, such as a missing catalog or list view, is only logged,
            // which leaves the grid empty instead of ending the screen.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }

    }

    public HashMap cache;

    /**
     * Looks each id up once per view hierarchy. While the fragment has no view it returns null
     * without caching; a lookup that finds nothing stores null, so a later call returns null
     * straight from the map.
     */
    public View getCachedView(int resource) {
        if (this.cache == null) {
            this.cache = new HashMap<>();
        }
        View v = (View) this.cache.get(resource);
        if (v == null) {
            View view = getView();
            if (view == null) {
                return null;
            }

            v = view.findViewById(resource);
            this.cache.put(resource, v);
        }

        return v;
    }

}
