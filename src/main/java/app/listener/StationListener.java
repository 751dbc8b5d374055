/*
 * Callback through which a chosen Station is handed to whoever listens.
 */
package app.listener;

import app.model.Station;

public interface StationListener {
    void onStationPicked(Station station);
}
