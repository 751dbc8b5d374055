/*
 * Root of the station JSON, holding a list of categories. linkCategories must run after parsing so
 * that stations know their category. findStation asks each category in list order and returns the
 * first station with the id, or null.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StationCatalog implements Serializable {

    private ArrayList<Category> categories;

    public void linkCategories() {
        for (Category category : categories) {
            category.linkStations();
        }
    }

    public ArrayList<Category> getCategories() {
        return categories != null ? categories : new ArrayList<>();
    }

    public Station findStation(int id) {
        for (Category category : categories) {
            Station station = category.findStation(id);
            if (station != null)
                return station;
        }
        return null;
    }
}
