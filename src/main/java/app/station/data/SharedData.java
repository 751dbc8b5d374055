package app.station.data;

import app.model.StationCatalog;

/**
 * Global holder for the loaded catalog and its load state. It is not synchronized.
 */
public class SharedData {
    public static final SharedData instance = new SharedData();
    public StationCatalog categories;
    public boolean loading;
    public boolean failed;

    // Loading and failed are mutually exclusive: setting one clears the other.
    public void setLoading(boolean value) {
        if (value) {
            setFailed(false);
        }
        this.loading = value;
    }

    /**
     * Together with setLoading, only a true value clears the other flag, so the mutual calls end
     * after one step.
     */
    public void setFailed(boolean value) {
        if (value) {
            setLoading(false);
        }
        this.failed = value;
    }
}
