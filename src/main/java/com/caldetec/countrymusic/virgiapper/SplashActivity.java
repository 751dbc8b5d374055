/*
 * Starts the app's launch. onCreate fetches the ad codes over HTTP with Retrofit. When codes
 * arrive, it asks the consent SDK for an update keyed by the publisher id and hands the result to
 * SplashConsentUpdateListener. When no codes arrive, or the request fails, it calls
 * continueAfterConsent directly. continueAfterConsent sets up AdManager when codes exist, requests
 * the launch interstitial and downloads the stations file on a worker thread. StationsFileLoader
 * or ConnectionFailureListener then takes over on the main thread.
 */
package com.caldetec.countrymusic.virgiapper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import app.consent.SplashConsentUpdateListener;
import app.model.AdsCodes;
import app.model.AdsCodesResponse;
import app.station.data.AdsApi;
import app.station.data.ConnectionFailureListener;
import app.station.data.StationsFileLoader;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Launcher: loads the ad codes, asks for consent, then sets up the ads and downloads the stations
 * file. MainActivity opens once both the ad side and the data side are done.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Public so code outside this class can set it. AboutTest checks that it is set once an
     * unknown status inside the EEA asks for a form.
     */
    public ConsentForm consentForm;
    /**
     * Stays null when the request fails or the body carries no codes, and continueAfterConsent
     * then skips AdManager.init.
     */
    public AdsCodes adsCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getString(R.string.ads_url);
        // The base URL is the host root of ads_url, and the full URL is passed to loadAds.
        // Callbacks are delivered on the main thread through the main executor.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/"))
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .addConverterFactory(GsonConverterFactory.create()).build();
        retrofit.create(AdsApi.class).loadAds(url).enqueue(new Callback<AdsCodesResponse>() {
            @Override
            public void onResponse(Call<AdsCodesResponse> call, Response<AdsCodesResponse> response) {
                AdsCodesResponse body = response.body();
                // A missing body, for example on an error status, is handled the same way as a
                // body without codes.
                adsCodes = body != null ? body.getCodes() : null;
                if (adsCodes == null) {
                    continueAfterConsent();
                    return;
                }
                ConsentInformation.getInstance(SplashActivity.this).requestConsentInfoUpdate(
                        new String[]{adsCodes.getPub()}, new SplashConsentUpdateListener(SplashActivity.this));
            }

            @Override
            public void onFailure(Call<AdsCodesResponse> call, Throwable t) {
                // A network failure still lets the launch go on, only without ad setup.
                continueAfterConsent();
            }
        });
    }

    public void continueAfterConsent() {
        if (adsCodes != null) {
            AdManager.instance.init(adsCodes, this);
        }
        // Runs whether or not init ran above.
        AdManager.instance.showInterstitial(this, true);
        File file = new File(getFilesDir(), "radio_stations.json");
        String url = getString(R.string.stations_url);
        // The download runs on a new single-thread executor, off the main thread. Listeners
        // registered with this activity run on the main thread and are removed when the activity
        // stops.
        Tasks.call(Executors.newSingleThreadExecutor(), () -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // An IOException thrown while opening, reading or writing fails the task, which
            // reaches ConnectionFailureListener.
            return file;
        }).addOnSuccessListener(this, new StationsFileLoader(file, this))
                .addOnFailureListener(this, new ConnectionFailureListener(this));
    }
}
