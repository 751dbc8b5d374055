package app.station.data;

import app.model.StationCatalog;

/**
 * Global holder for the loaded catalog and the tab that MainActivity reopens. It is not
 * synchronized.
 */
public class SharedData {
    public static final SharedData instance = new SharedData();
    public StationCatalog catalog;
    public boolean openFavorites;
    public boolean openRecent;

    // The two tab flags are mutually exclusive: setting one clears the other.
    public void setOpenFavorites(boolean value) {
        if (value) {
            setOpenRecent(false);
        }
        this.openFavorites = value;
    }

    /**
     * Together with setOpenFavorites, only a true value clears the other flag, so the mutual calls
     * end after one step.
     */
    public void setOpenRecent(boolean value) {
        if (value) {
            setOpenFavorites(false);
        }
        this.openRecent = value;
    }
}
