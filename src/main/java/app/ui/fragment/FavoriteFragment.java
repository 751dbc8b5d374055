package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.n.c.m;
import b.n.c.p;
import b.u.b.u;

import app.listener.StationListener;
import app.model.Station;
import app.stations.ui.FavoriteStationsAdapter;

import com.caldetec.countrymusic.virgiapper.R;

import java.util.HashMap;
import java.util.Objects;

/**
 * List of favourite stations; picks are forwarded to the listener given at construction.
 */
public final class FavoriteFragment extends m implements StationListener {

    public FavoriteStationsAdapter adapter;
    public StationListener listener;

    @Override
    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void e0(View v, Bundle savedInstanceState) {
        p activity = g();
        FavoriteStationsAdapter favoriteStationsAdapter = null;
        if (activity != null) {
            // The adapter is built only when an activity is present.
            favoriteStationsAdapter = new FavoriteStationsAdapter(activity);
        }

        this.adapter = favoriteStationsAdapter;

        Context context = j();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        FavoriteStationsAdapter adapter = this.adapter;
        // The fragment registers as the adapter's listener, so picks pass through onStationPicked
        // below.
        adapter.listener = this;
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.list_recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(R.id.list_recycler_view);
        recyclerView2.setItemAnimator(new b.u.b.c_2());
        RecyclerView recyclerView3 = (RecyclerView) getCachedView(R.id.list_recycler_view);
        RecyclerView.j_2 iTemAnimator = recyclerView3.getItemAnimator();
        Objects.requireNonNull(iTemAnimator);
        ((u) iTemAnimator).g = false;
        RecyclerView recyclerView4 = (RecyclerView) getCachedView(R.id.list_recycler_view);
        recyclerView4.setAdapter(this.adapter);
    }

    public FavoriteFragment(StationListener stationListener) {
        this.listener = stationListener;
    }

    /**
     * Passes the picked station on to the outer listener unchanged.
     */
    @Override
    public void onStationPicked(Station modelStation) {
        StationListener stationListener = this.listener;
        stationListener.onStationPicked(modelStation);
    }

    @Override
    public void Q() {
        O = true;
        // Views found in the old layout must not be returned after it is gone.
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }

    }

    public HashMap cache;

    /**
     * Same lookup cache as in the other fragments: one lookup per id, and null while there is no
     * root view.
     */
    public View getCachedView(int resource) {
        if (this.cache == null) {
            this.cache = new HashMap<>();
        }
        View v = (View) this.cache.get(resource);
        if (v == null) {
            View view = this.Q;
            if (view == null) {
                return null;
            }

            v = view.findViewById(resource);
            this.cache.put(resource, v);
        }

        return v;
    }

    public FavoriteFragment() {
    }

    @Override
    public void a0() {
        O = true;
        // Null until e0 has built one with an activity present, so the refresh is skipped then.
        RecyclerView.e_2 recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.a.a();
        }

    }

}
