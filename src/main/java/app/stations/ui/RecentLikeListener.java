/*
 * Toggles a station on the recent list in and out of the stored favorites. Unliking removes the id
 * text, and liking appends it unless it is already there. Each time, the whole list is read again
 * and rewritten.
 */
package app.stations.ui;

import app.model.Station;

import app.station.data.AppPreferences;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RecentLikeListener implements OnLikeListener {
    public final Station station;

    @Override
    public void unLiked(LikeButton likeButton) {
        Intrinsics.checkNotNullParameter(likeButton, "likeButton");
        ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
        // A null station throws here at tap time, not when the listener is built.
        Intrinsics.checkNotNull(this.station);
        favorites.remove(String.valueOf(this.station.getId()));
        AppPreferences.putStringList("favorite_radio_stations", favorites);
    }

    @Override
    public void liked(LikeButton likeButton) {
        Intrinsics.checkNotNullParameter(likeButton, "likeButton");
        ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
        Intrinsics.checkNotNull(this.station);
        if (!favorites.contains(String.valueOf(this.station.getId()))) {
            favorites.add(String.valueOf(this.station.getId()));
        }
        AppPreferences.putStringList("favorite_radio_stations", favorites);
    }

    public RecentLikeListener(Station station) {
        this.station = station;
    }
}
