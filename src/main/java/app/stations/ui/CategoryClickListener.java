/*
 * Opens the stations screen for a tapped category card, passing the card's adapter position as the
 * category_id extra, or shows a long toast when the category holds no stations.
 */
package app.stations.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.model.Category;

import com.caldetec.countrymusic.virgiapper.R;
import com.caldetec.countrymusic.virgiapper.activities.StationsActivity;

public final class CategoryClickListener implements View.OnClickListener {
    public final StationCategoryAdapter adapter;
    public final Category category;
    public final int position;

    @Override
    public final void onClick(View view) {
        if (this.category.getStations().size() > 0) {
            Intent intent = new Intent(this.adapter.activity, StationsActivity.class);
            // The value sent is the card's index in the adapter list, not a field read from the
            // Category itself.
            intent.putExtra("category_id", this.position);
            this.adapter.activity.startActivity(intent);
            return;
        }
        Activity activity = this.adapter.activity;
        Toast.makeText(activity, activity.getString(R.string.no_station_found), Toast.LENGTH_LONG).show();
    }

    public CategoryClickListener(StationCategoryAdapter adapter, Category category, int position) {
        this.adapter = adapter;
        this.category = category;
        this.position = position;
    }
}
