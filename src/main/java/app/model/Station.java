/*
 * One station as parsed from JSON: id, name, stream URL and thumbnail URL under snake_case field
 * names, plus the owning Category, which stays null until Category.linkStations sets it.
 */
package app.model;

import java.io.Serializable;

public class Station implements Serializable {

    private int id;
    private String name;
    private String streaming_url;
    private String thumbnail_url;
    private Category category;

    public void setCategory(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreamingUrl() {
        return streaming_url;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }
}
