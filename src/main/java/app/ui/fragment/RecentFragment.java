/*
 * Lists recently played stations and lets the user delete one by swiping it either way.
 * onViewCreated builds a RecentStationsAdapter and registers this fragment as its pick listener.
 * It also hands the same adapter to a SwipeDeleteCallback, whose ItemTouchHelper edits the stored
 * recent list on a swipe. Picks are forwarded to the listener given at construction, onResume
 * rebinds all rows, and onDestroyView empties the view cache used by getCachedView.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.listener.StationListener;
import app.model.Station;
import app.stations.ui.RecentStationsAdapter;
import app.ui.swipe.SwipeDeleteCallback;

import com.caldetec.countrymusic.virgiapper.R;

import java.util.HashMap;
import java.util.Objects;

public final class RecentFragment extends Fragment implements StationListener {

    /**
     * Shared with the swipe callback, which only deletes when it is given a RecentStationsAdapter.
     */
    public RecentStationsAdapter adapter;
    public StationListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        RecentStationsAdapter recentStationsAdapter = null;
        if (activity != null) {
            recentStationsAdapter = new RecentStationsAdapter(activity);
        }
        this.adapter = recentStationsAdapter;

        Context context = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        // Station picks reach this fragment first, and onStationPicked then relays them outward.
        this.adapter.listener = this;
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.list_recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The callback receives the adapter so it can notify it of the removal after updating the
        // saved list.
        SwipeDeleteCallback swipeDeleteCallback = new SwipeDeleteCallback(this.adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeDeleteCallback);

        // attach the swipe helper, detaching it from a previously attached view first
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // DefaultItemAnimator is a SimpleItemAnimator, so the cast holds; change animations are
        // turned off so rebinds do not flash.
        Objects.requireNonNull(itemAnimator);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        // Set last, after the touch helper and animator are in place.
        recyclerView.setAdapter(this.adapter);
    }

    public RecentFragment(StationListener stationListener) {
        this.listener = stationListener;
    }

    @Override
    public void onStationPicked(Station modelStation) {
        // Passes the adapter's pick unchanged to the outer listener.
        this.listener.onStationPicked(modelStation);
    }

    @Override
    public void onDestroyView() {
        // Emptying the cache keeps getCachedView from returning views of the destroyed hierarchy.
        super.onDestroyView();
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }

    }

    public HashMap cache;

    /**
     * Looks each id up once per view; returns null, uncached, while the fragment has no view yet.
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

    public RecentFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onViewCreated has built one with an activity present, so the refresh is
        // skipped then.
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            // Rebinds all rows each time the fragment resumes.
            recyclerAdapter.notifyDataSetChanged();
        }

    }

}
