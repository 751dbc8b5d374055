/*
 * Keeps a station's id, stored as text, in the favorites preference list in step with a like
 * button. Liking adds the id once and unliking removes it. Each time, the list is read, changed
 * and written back.
 */
package app.stations.ui;

import app.model.Station;

import app.station.data.AppPreferences;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteLikeListener implements OnLikeListener {
    public final Station station;

    @Override
    public void unLiked(LikeButton likeButton) {
        Intrinsics.checkNotNullParameter(likeButton, "likeButton");
        ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
        // remove(Object) drops only the first matching entry. An absent id leaves the list
        // unchanged, and the list is still written back.
        favorites.remove(String.valueOf(this.station.getId()));
        AppPreferences.putStringList("favorite_radio_stations", favorites);
    }

    @Override
    public void liked(LikeButton likeButton) {
        Intrinsics.checkNotNullParameter(likeButton, "likeButton");
        ArrayList<String> favorites = AppPreferences.getStringList("favorite_radio_stations");
        // An id already stored (liked from another row) is not added again.
        if (!favorites.contains(String.valueOf(this.station.getId()))) {
            favorites.add(String.valueOf(this.station.getId()));
        }
        AppPreferences.putStringList("favorite_radio_stations", favorites);
    }

    public FavoriteLikeListener(Station station) {
        this.station = station;
    }
}
