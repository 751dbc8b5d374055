/*
 * A named group of stations read from the catalog JSON. linkStations, called from
 * StationCatalog.linkCategories, gives every station a back-reference to this group. The getters
 * for the optional flags store a default the first time they find null: bg becomes false, letter
 * true and bg_name empty.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

    private ArrayList<Station> stations;
    private String category_name;
    private Boolean letter;
    private Boolean bg;
    private String bg_name;

    public void linkStations() {
        for (Station station : stations) {
            station.setCategory(this);
        }
    }

    public Boolean getBg() {
        if (bg == null) {
            bg = false;
        }
        return bg;
    }

    public String getBgName() {
        if (bg_name == null) {
            bg_name = "";
        }
        return bg_name;
    }

    public String getCategoryName() {
        return category_name;
    }

    public Boolean getLetter() {
        if (letter == null) {
            letter = true;
        }
        return letter;
    }

    public Station findStation(int id) {
        for (Station station : stations) {
            if (station.getId() == id) {
                return station;
            }
        }
        return null;
    }

    public ArrayList<Station> getStations() {
        // A missing list yields a fresh empty list that is not stored, so anything added to it is
        // lost.
        return stations != null ? stations : new ArrayList<>();
    }
}
