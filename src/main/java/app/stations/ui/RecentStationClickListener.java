/*
 * Handles a tap on a station row from CategoryStationsAdapter. It moves the station's id to the
 * end of the stored recent list, saves the list, and then hands the station to the adapter's
 * listener.
 */
package app.stations.ui;

import android.view.View;

import app.listener.StationListener;
import app.model.Station;
import app.ui.styles.ListUtils;

import app.station.data.AppPreferences;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RecentStationClickListener implements View.OnClickListener {
    public final CategoryStationsAdapter owner;
    public final Station station;

    @Override
    public final void onClick(View view) {
        ArrayList<String> recentStations = AppPreferences.getStringList("recent_radio_stations");
        // The list is read fresh on each tap. Removing and then adding the id keeps one copy, with
        // the newest pick last.
        recentStations.remove(String.valueOf(this.station.getId()));
        recentStations.add(String.valueOf(this.station.getId()));
        Intrinsics.checkNotNullExpressionValue(recentStations, "recentRadioStations");
        ListUtils.normalize(recentStations);
        AppPreferences.putStringList("recent_radio_stations", recentStations);
        StationListener stationListener = this.owner.listener;
        // Throws if the adapter has no listener, after the recent list is already saved.
        Intrinsics.checkNotNull(stationListener);
        stationListener.onStationPicked(this.station);
    }

    public RecentStationClickListener(CategoryStationsAdapter owner, Station station) {
        this.owner = owner;
        this.station = station;
    }
}
