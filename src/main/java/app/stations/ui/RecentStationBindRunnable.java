package app.stations.ui;

import android.view.View;
import android.widget.TextView;

import app.listener.StationListener;
import app.model.Category;
import app.model.Station;
import app.station.data.ImageLoader;
import app.ui.styles.ListUtils;

import app.station.data.AppPreferences;

import com.like.LikeButton;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds one recent-station row, using a recent list supplied by the adapter instead of reading it
 * again on click.
 */
public final class RecentStationBindRunnable implements Runnable {
    public final RecentStationsAdapter owner;
    public final Station[] stations;
    public final int position;
    public final RecentStationsAdapter.RecentViewHolder holder;
    public final ArrayList recentStations;

    @Override
    public final void run() {
        Station[] stationArr = this.stations;
        // A station that no longer resolves has its row removed rather than being shown empty.
        if (stationArr[0] == null) {
            this.owner.notifyItemRemoved(this.position);
            this.owner.notifyDataSetChanged();
            return;
        }
        TextView textView = this.holder.channelTitle;
        Station station = stationArr[0];
        Intrinsics.checkNotNull(station);
        textView.setText(station.getName());
        Station station2 = this.stations[0];
        Intrinsics.checkNotNull(station2);
        String thumbnailUrl = station2.getThumbnailUrl();
        Intrinsics.checkNotNullExpressionValue(thumbnailUrl, "name");
        ImageLoader.loadImage(thumbnailUrl, this.holder.thumbnail, this.owner.activity);
        TextView textView2 = this.holder.categoryLabel;
        Station station3 = this.stations[0];
        Intrinsics.checkNotNull(station3);
        Category category = station3.getCategory();
        Intrinsics.checkNotNullExpressionValue(category, "modelStation[0]!!.category");
        textView2.setText(category.getCategoryName());
        final Station station4 = this.stations[0];
        this.holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkNotNull(station4);
                // Changes the shared list passed in, so later clicks and the caller see the
                // reordered list; remove then add moves the id to the end.
                RecentStationBindRunnable.this.recentStations.remove(String.valueOf(station4.getId()));
                RecentStationBindRunnable.this.recentStations.add(String.valueOf(station4.getId()));
                ArrayList arrayList = RecentStationBindRunnable.this.recentStations;
                Intrinsics.checkNotNullExpressionValue(arrayList, "recentRadioStations");
                ListUtils.normalize(arrayList);
                // The same in-memory list is saved, so changes made to it elsewhere are saved too.
                AppPreferences.putStringList("recent_radio_stations", RecentStationBindRunnable.this.recentStations);
                RecentStationBindRunnable.this.owner.notifyDataSetChanged();
                StationListener stationListener = RecentStationBindRunnable.this.owner.listener;
                Intrinsics.checkNotNull(stationListener);
                stationListener.onStationPicked(station4);
            }
        });
        LikeButton likeButton = this.holder.likeButton;
        ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
        Station station5 = this.stations[0];
        Intrinsics.checkNotNull(station5);
        likeButton.setLiked(favorites.contains(String.valueOf(station5.getId())));
        // The like listener changes only stored favorites; the recent row stays in place.
        this.holder.likeButton.setOnLikeListener(new RecentLikeListener(station4));
    }

    public RecentStationBindRunnable(RecentStationsAdapter recentStationsAdapter, Station[] stationArr, int i, RecentStationsAdapter.RecentViewHolder recentViewHolder, ArrayList arrayList) {
        this.owner = recentStationsAdapter;
        this.stations = stationArr;
        this.position = i;
        this.holder = recentViewHolder;
        this.recentStations = arrayList;
    }
}
