/*
 * Binds a recent-stations row from the station in a one-element array, and a null slot removes the
 * row instead. A tap moves the station's id to the end of the recent list held by this runnable.
 * The list is then saved and the adapter refreshed before the station goes to the adapter's
 * listener. The like button is handed to RecentLikeListener.
 */
package app.stations.ui;

import android.view.View;

import app.listener.StationListener;
import app.model.Category;
import app.model.Station;
import app.station.data.ImageLoader;
import app.ui.styles.ListUtils;

import app.station.data.AppPreferences;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RecentStationBindRunnable implements Runnable {
    public final RecentStationsAdapter owner;
    public final Station[] stations;
    public final int position;
    public final RecentStationsAdapter.RecentViewHolder holder;
    /**
     * Station ids as text. The list passed in is edited in place and saved on each tap, so the
     * caller's own list changes too.
     */
    public final ArrayList recentStations;

    @Override
    public final void run() {
        if (this.stations[0] == null) {
            this.owner.notifyItemRemoved(this.position);
            this.owner.notifyDataSetChanged();
            return;
        }
        final Station station = this.stations[0];
        Intrinsics.checkNotNull(station);
        this.holder.channelTitle.setText(station.getName());
        String thumbnailUrl = station.getThumbnailUrl();
        Intrinsics.checkNotNullExpressionValue(thumbnailUrl, "name");
        ImageLoader.loadImage(thumbnailUrl, this.holder.thumbnail, this.owner.activity);
        Category category = station.getCategory();
        Intrinsics.checkNotNullExpressionValue(category, "modelStation[0]!!.category");
        this.holder.categoryLabel.setText(category.getCategoryName());
        this.holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Removing and then adding keeps a single copy with the newest pick last. For
                // example, [2, 9, 4] with a tap on 2 gives [9, 4, 2].
                RecentStationBindRunnable.this.recentStations.remove(String.valueOf(station.getId()));
                RecentStationBindRunnable.this.recentStations.add(String.valueOf(station.getId()));
                Intrinsics.checkNotNullExpressionValue(RecentStationBindRunnable.this.recentStations, "recentRadioStations");
                ListUtils.normalize(RecentStationBindRunnable.this.recentStations);
                AppPreferences.putStringList("recent_radio_stations", RecentStationBindRunnable.this.recentStations);
                // The rows refresh against the reordered list before the listener is called, and
                // the call throws if no listener is set.
                RecentStationBindRunnable.this.owner.notifyDataSetChanged();
                StationListener stationListener = RecentStationBindRunnable.this.owner.listener;
                Intrinsics.checkNotNull(stationListener);
                stationListener.onStationPicked(station);
            }
        });
        ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
        this.holder.likeButton.setLiked(favorites.contains(String.valueOf(station.getId())));
        this.holder.likeButton.setOnLikeListener(new RecentLikeListener(station));
    }

    public RecentStationBindRunnable(RecentStationsAdapter owner, Station[] stations, int position, RecentStationsAdapter.RecentViewHolder holder, ArrayList recentStations) {
        this.owner = owner;
        this.stations = stations;
        this.position = position;
        this.holder = holder;
        this.recentStations = recentStations;
    }
}
