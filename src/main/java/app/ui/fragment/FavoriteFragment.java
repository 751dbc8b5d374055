/*
 * Lists the favorite stations vertically and passes a picked station on to the listener given at
 * construction. onViewCreated builds a FavoriteStationsAdapter, makes this fragment its listener
 * and attaches it to the RecyclerView found through getCachedView. onResume asks the adapter to
 * rebind all rows, and onDestroyView empties the view cache so the next view hierarchy is looked
 * up from scratch.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.listener.StationListener;
import app.model.Station;
import app.stations.ui.FavoriteStationsAdapter;

import com.caldetec.countrymusic.virgiapper.R;

import java.util.HashMap;
import java.util.Objects;

public final class FavoriteFragment extends Fragment implements StationListener {

    /**
     * Created in onViewCreated; null before then, or when no activity was present at that point.
     */
    public FavoriteStationsAdapter adapter;
    /**
     * Receives each station pick that the adapter reports to this fragment.
     */
    public StationListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        FavoriteStationsAdapter favoriteStationsAdapter = null;
        if (activity != null) {
            favoriteStationsAdapter = new FavoriteStationsAdapter(activity);
        }

        this.adapter = favoriteStationsAdapter;

        Context context = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        // The adapter reports picks to this fragment, which forwards them through onStationPicked.
        this.adapter.listener = this;
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.list_recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // The cast holds because DefaultItemAnimator is a SimpleItemAnimator; disabling change
        // animations stops rebound rows from flashing.
        Objects.requireNonNull(itemAnimator);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(this.adapter);
    }

    public FavoriteFragment(StationListener stationListener) {
        this.listener = stationListener;
    }

    @Override
    public void onStationPicked(Station modelStation) {
        // Relays the adapter's pick unchanged to the outer listener.
        this.listener.onStationPicked(modelStation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views of the destroyed hierarchy, so getCachedView finds ids in the new
        // one.
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }

    }

    public HashMap cache;

    /**
     * Memoises findViewById by resource id; returns null without caching while the fragment has no
     * view.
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

    public FavoriteFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onViewCreated has built one with an activity present, so the refresh is
        // skipped then.
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            // Rebinds every row each time the fragment returns to the foreground.
            recyclerAdapter.notifyDataSetChanged();
        }

    }

}
