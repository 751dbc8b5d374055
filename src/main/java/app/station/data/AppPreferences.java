/*
 * Keeps string values in the application's private SharedPreferences file, named after the
 * package. String lists are stored as JSON text under their key through Gson. Each call looks up
 * the preferences again through ApplicationManager.instance, so that field must be set before the
 * first use.
 */
package app.station.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldetec.countrymusic.virgiapper.application.ApplicationManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's saved values: strings and string lists, kept in its SharedPreferences.
 */
public final class AppPreferences {
    private static SharedPreferences preferences() {
        Context context = ApplicationManager.instance;
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a following getString already sees the new
        // value.
        preferences().edit().putString(key, value).apply();
    }

    /**
     * A fresh list each call, empty when nothing is stored.
     */
    public static ArrayList<String> getStringList(String key) {
        String json = getString(key, null);
        // The anonymous TypeToken keeps the generic type, so Gson builds an ArrayList of String.
        return json == null ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public static void putStringList(String key, ArrayList<String> list) {
        putString(key, new Gson().toJson(list));
    }
}
