/*
 * Binds a favorites row from the station held in a one-element array. A null slot removes the row
 * instead. Otherwise it fills the title, thumbnail and category label. A tap on the row records
 * the station as most recent and passes it to the adapter's listener. The like button adds or
 * removes the station id in the stored favorites list and then refreshes the adapter. Both lists
 * are string lists in preferences and hold station ids as text.
 */
package app.stations.ui;

import android.view.View;

import app.listener.StationListener;
import app.model.Category;
import app.model.Station;
import app.station.data.ImageLoader;
import app.ui.styles.ListUtils;

import app.station.data.AppPreferences;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryStationBindRunnable implements Runnable {
    public final FavoriteStationsAdapter owner;
    /**
     * Only index 0 is read; null there means there is no station to show.
     */
    public final Station[] stations;
    public final int position;
    public final FavoriteStationsAdapter.FavoriteViewHolder holder;

    @Override
    public final void run() {
        // A missing station drops this row instead of binding it, and notifyDataSetChanged
        // afterwards makes every visible row bind again.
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
                // Removing the id before adding it moves it to the end, so the list keeps one copy
                // with the latest pick last. For example, [3, 7, 5] with a pick of 7 becomes [3,
                // 5, 7].
                ArrayList<String> recentStations = AppPreferences.getStringList("recent_radio_stations");
                recentStations.remove(String.valueOf(station.getId()));
                recentStations.add(String.valueOf(station.getId()));
                Intrinsics.checkNotNullExpressionValue(recentStations, "recentRadioStations");
                ListUtils.normalize(recentStations);
                AppPreferences.putStringList("recent_radio_stations", recentStations);
                // Throws if the adapter's listener is still null; by then the recent list has
                // already been saved.
                StationListener stationListener = CategoryStationBindRunnable.this.owner.listener;
                Intrinsics.checkNotNull(stationListener);
                stationListener.onStationPicked(station);
            }
        });
        ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
        // The liked state comes from whether the id text appears in the stored favorites list.
        this.holder.likeButton.setLiked(favorites.contains(String.valueOf(station.getId())));
        this.holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void unLiked(LikeButton likeButton) {
                Intrinsics.checkNotNullParameter(likeButton, "likeButton");
                ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
                favorites.remove(String.valueOf(station.getId()));
                AppPreferences.putStringList("favorite_radio_stations", favorites);
                // After either toggle the adapter gets a removal notice for this position and then
                // a full refresh, so visible rows bind again against the updated stored list.
                CategoryStationBindRunnable.this.owner.notifyItemRemoved(CategoryStationBindRunnable.this.position);
                CategoryStationBindRunnable.this.owner.notifyDataSetChanged();
            }

            @Override
            public void liked(LikeButton likeButton) {
                Intrinsics.checkNotNullParameter(likeButton, "likeButton");
                ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
                favorites.add(String.valueOf(station.getId()));
                AppPreferences.putStringList("favorite_radio_stations", favorites);
                CategoryStationBindRunnable.this.owner.notifyItemRemoved(CategoryStationBindRunnable.this.position);
                CategoryStationBindRunnable.this.owner.notifyDataSetChanged();
            }
        });
    }

    public CategoryStationBindRunnable(FavoriteStationsAdapter owner, Station[] stations, int position, FavoriteStationsAdapter.FavoriteViewHolder holder) {
        this.owner = owner;
        this.stations = stations;
        this.position = position;
        this.holder = holder;
    }
}
