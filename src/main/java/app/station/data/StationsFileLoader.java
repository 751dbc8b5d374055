/*
 * Success handler for a task that ignores the task's result and works from file instead. It reads
 * the file as UTF-8, parses it into a StationCatalog and caches the raw JSON under radio_stations.
 * It then reloads that cache, links stations to their categories, publishes the catalog in
 * SharedData and prunes saved favorite and recent ids that no longer match a station. Finally it
 * either opens MainActivity or leaves the activity in ImageLoader's static fields. Any exception
 * while reading or parsing shows the internet-required toast and stops there.
 */
package app.station.data;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.model.StationCatalog;

import com.caldetec.countrymusic.virgiapper.R;
import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public final class StationsFileLoader implements OnSuccessListener {

    public final Activity activity;

    public final File file;

    public StationsFileLoader(File file, Activity activity) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // Any exception in the read-and-parse block clears this flag, which then decides between
        // carrying on and showing the toast.
        boolean success = true;

        try {
            FileInputStream inputStream = new FileInputStream(this.file);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            String response = new String(bytes, StandardCharsets.UTF_8);
            SharedData sharedData = SharedData.instance;
            sharedData.catalog = new Gson().fromJson(response, StationCatalog.class);
            AppPreferences.putString("radio_stations", response);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        if (success) {
            // Parses the JSON just cached a second time; this linked copy replaces the unlinked
            // catalog stored in SharedData inside the try block.
            String json = AppPreferences.getString("radio_stations", null);
            StationCatalog catalog = new Gson().fromJson(json, StationCatalog.class);
            catalog.linkCategories();
            SharedData sharedData = SharedData.instance;
            sharedData.catalog = catalog;

            // Drop saved station ids that no longer exist in the catalog.
            ArrayList<String> favoriteStationIds = AppPreferences.getStringList("favorite_radio_stations");
            // Stale ids are gathered first and removed in a second loop, because removing from the
            // list while iterating over it would throw ConcurrentModificationException.
            ArrayList<String> stationIdsToRemove = new ArrayList<>();
            String radioId;
            Iterator<String> iterator = favoriteStationIds.iterator();

            while (iterator.hasNext()) {
                radioId = iterator.next();
                // Ids are kept as strings, so "42" survives only if some category holds a station
                // with id 42.
                if (catalog.findStation(Integer.parseInt(radioId)) == null)
                    stationIdsToRemove.add(radioId);
            }

            iterator = stationIdsToRemove.iterator();

            while (iterator.hasNext()) {
                radioId = iterator.next();
                // A stale id saved twice was collected twice, so each remove call drops one copy
                // and none remain.
                favoriteStationIds.remove(radioId);
            }

            AppPreferences.putStringList("favorite_radio_stations", favoriteStationIds);
            ArrayList<String> recentStationIds = AppPreferences.getStringList("recent_radio_stations");
            stationIdsToRemove = new ArrayList<>();
            iterator = recentStationIds.iterator();

            while (iterator.hasNext()) {
                radioId = iterator.next();
                if (catalog.findStation(Integer.parseInt(radioId)) == null)
                    stationIdsToRemove.add(radioId);
            }

            iterator = stationIdsToRemove.iterator();

            while (iterator.hasNext()) {
                radioId = iterator.next();
                recentStationIds.remove(radioId);
            }

            AppPreferences.putStringList("recent_radio_stations", recentStationIds);

            // If the ad side is not done yet, the activity is parked so that AdManager can launch
            // MainActivity when it is.
            if (ImageLoader.splashRequested) {
                // finish removes this activity so that it is not left beneath MainActivity.
                this.activity.startActivity(new Intent(this.activity, MainActivity.class));
                this.activity.finish();
            } else {
                ImageLoader.splashVisible = true;
                ImageLoader.splashActivity = this.activity;
            }

        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.internet_required), Toast.LENGTH_LONG).show();
        }
    }
}
