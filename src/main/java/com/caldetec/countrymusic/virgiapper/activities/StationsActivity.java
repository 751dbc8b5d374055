package com.caldetec.countrymusic.virgiapper.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ads.AdManager;
import app.listener.StationListener;
import app.model.Category;
import app.model.Station;
import app.model.StationCatalog;
import app.station.data.ImageLoader;
import app.station.data.SharedData;
import app.station.playback.RadioPlayerManager;
import app.stations.ui.CategoryStationsAdapter;

import com.caldetec.countrymusic.virgiapper.R;
import com.caldetec.countrymusic.virgiapper.player.RadioService;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lists the stations of one category and hosts a mini player bar driven by playback events from
 * the EventBus.
 */
public final class StationsActivity extends AppCompatActivity implements StationListener, NavigationView.OnNavigationItemSelectedListener {
    public RadioPlayerManager player;

    public int categoryCount;

    public String categoryTitle;

    public ArrayList<Station> stations;

    public RecyclerView recyclerView;

    public ImageView playButton;

    public ImageView stopButton;

    public View subPlayer;

    public TextView channelTitle;

    public TextView categoryName;

    public SeekBar seekBar;

    public ImageView thumbnail;

    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_stations);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adView);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        subPlayer = findViewById(R.id.sub_player);
        playButton = (ImageView) findViewById(R.id.playTrigger);
        stopButton = (ImageView) findViewById(R.id.stopTrigger);
        channelTitle = (TextView) findViewById(R.id.channel_title);
        categoryName = (TextView) findViewById(R.id.category_name);
        thumbnail = (ImageView) findViewById(R.id.iv_channel_thumbnail);
        recyclerView = (RecyclerView) findViewById(R.id.list_recycler_view);
        SharedData sharedData = SharedData.instance;
        StationCatalog categoryList = sharedData.catalog;
        // A catalog with exactly one category takes the app-start ad path and treats this screen
        // as home.
        categoryCount = categoryList.getCategories().size();

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (categoryCount == 1) {
            AdManager adManager = AdManager.instance;
            Context applicationContext = getApplicationContext();
            // Only with a single category does the app-start ad call happen here.
            adManager.onAppStarted(this, applicationContext);
        }

        AdManager adManager = AdManager.instance;
        Context applicationContext = getApplicationContext();
        adManager.showInterstitialIfReady(this, applicationContext);

        adManager.addBannerAd(this, relativeLayout);

        player = RadioPlayerManager.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.radio_stations_title));
        }
        setSupportActionBar(toolbar);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(drawerToggle);
        }
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        stations = new ArrayList<>();
        // -1 marks a missing extra. Any other value is used unchecked as an index into the
        // category list.
        int intExtra = getIntent().getIntExtra("category_id", -1);

        if (intExtra != -1) {

            stations = sharedData.catalog.getCategories().get(intExtra).getStations();

            categoryTitle = sharedData.catalog.getCategories().get(intExtra).getCategoryName();
        } else {
            Toast makeText = Toast.makeText(this, getString(R.string.no_station_found), Toast.LENGTH_LONG);
            makeText.show();
            categoryTitle = "";

        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Play resumes only the current station; with none selected, the tap still
                    // triggers the ad check.
                    if ((player != null ? player.currentStation() : null) != null) {
                        RadioPlayerManager radioPlayerManager = player;
                        if (radioPlayerManager != null) {
                            radioPlayerManager.play(radioPlayerManager.currentStation(), (SeekBar) findViewById(R.id.seekBar));
                        }
                    }
                    AdManager adManager = AdManager.instance;
                    Activity activity = StationsActivity.this;
                    Context applicationContext = activity.getApplicationContext();
                    adManager.showInterstitialIfReady(activity, applicationContext);
                }
            });
        }

        if (stopButton != null) {
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (player != null) {
                        RadioService radioService = RadioPlayerManager.radioService;
                        if (radioService != null) {
                            // Stopping goes through the service's transport controls, not through
                            // the manager.
                            radioService.transportControls.stop();
                        }
                    }

                    if (subPlayer != null) {
                        subPlayer.setVisibility(View.GONE);
                    }

                    AdManager adManager = AdManager.instance;
                    Activity activity = StationsActivity.this;
                    Context applicationContext = activity.getApplicationContext();
                    adManager.showInterstitialIfReady(activity, applicationContext);
                }
            });
        }


        // With one category this screen stands in for home, so the home item is checked.
        if (categoryCount == 1) {
            navigationView.setCheckedItem(R.id.nav_home);
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (player != null && RadioPlayerManager.radioService != null) {
                        // Progress updates pause while the user drags, so the service does not
                        // move the thumb under the finger.
                        RadioPlayerManager.radioService.progressUpdating = false;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    RadioPlayerManager radioPlayerManager = player;
                    if (radioPlayerManager != null) {
                        // Seeks once, on release, to the final position.
                        radioPlayerManager.seekTo(seekBar.getProgress());
                    }
                    if (player != null && RadioPlayerManager.radioService != null) {
                        RadioPlayerManager.radioService.progressUpdating = true;
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                }
            });
        }

        // When no category_id was given, categoryTitle is empty and stations has no rows.
        String str = categoryTitle;
        Objects.requireNonNull(str);

        ArrayList<Station> arrayList = stations;
        Objects.requireNonNull(arrayList);

        CategoryStationsAdapter categoryStationsAdapter = new CategoryStationsAdapter(str, arrayList, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        categoryStationsAdapter.listener = this;
        Objects.requireNonNull(this.recyclerView);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        Objects.requireNonNull(this.recyclerView);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView recyclerView2 = this.recyclerView;
        Objects.requireNonNull(recyclerView2);

        RecyclerView.ItemAnimator itemAnimator = recyclerView2.getItemAnimator();
        Objects.requireNonNull(itemAnimator);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        Objects.requireNonNull(this.recyclerView);
        this.recyclerView.setAdapter(categoryStationsAdapter);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        StationsActivity activity = StationsActivity.this;
        if (itemId == R.id.nav_home) {
            // With one category there is no separate home screen, so this item does nothing.
            if (categoryCount > 1) {
                startActivity(new Intent(activity, MainActivity.class));
                finish();
            }
        } else if (itemId == R.id.nav_share) {
            ImageLoader.shareApp(activity);
        } else if (itemId == R.id.rate_app) {
            ImageLoader.rateApp(activity);
        } else if (itemId == R.id.more_apps) {
            ImageLoader.openMoreApps(activity);
        } else if (itemId == R.id.about_us) {
            startActivity(new Intent(activity, AboutUsActivity.class));
        } else if (itemId == R.id.nav_favorite) {
            SharedData.instance.setOpenFavorites(true);

            // The flag is set even when MainActivity does not start; finish still closes this
            // screen.
            if (categoryCount > 1) {
                startActivity(new Intent(activity, MainActivity.class));
            }
            finish();
        } else if (itemId == R.id.nav_recent) {
            // The recent flag is set before MainActivity is recreated so that it can read it.
            SharedData.instance.setOpenRecent(true);
            SharedData.instance.setOpenFavorites(false);

            if (categoryCount > 1) {
                startActivity(new Intent(activity, MainActivity.class));
            }
            finish();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onStationPicked(Station modelStation) {
        RadioPlayerManager radioPlayerManager = player;
        // player is set in onCreate, so it is non-null here.
        Objects.requireNonNull(radioPlayerManager);

        radioPlayerManager.play(modelStation, seekBar);

        // The bar is refreshed right away, before any playback event arrives.
        updateNowPlaying();

        AdManager adManager = AdManager.instance;
        Context applicationContext = getApplicationContext();

        adManager.showInterstitialIfReady(this, applicationContext);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Subscribe
    public final void onEvent(String str) {

        switch (str) {
            case "PlaybackStatus_ERROR":
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                if (thumbnail != null) {
                    thumbnail.setVisibility(View.VISIBLE);
                }
                break;
            case "PlaybackStatus_PAUSED":

                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                if (thumbnail != null) {
                    thumbnail.setVisibility(View.VISIBLE);
                }
                break;
            case "PlaybackStatus_STOPPED":
                Objects.requireNonNull(subPlayer);
                subPlayer.setVisibility(View.GONE);
                break;
            case "PlaybackStatus_LOADING":

                if (progressBar != null) {
                    // While loading, the spinner takes the thumbnail's place; INVISIBLE keeps the
                    // layout from shifting.
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (thumbnail != null) {
                    thumbnail.setVisibility(View.INVISIBLE);
                }
                updateNowPlaying();
                break;
            case "PlaybackStatus_PLAYING":

                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                if (thumbnail != null) {
                    thumbnail.setVisibility(View.VISIBLE);
                }
                updateNowPlaying();
                break;
            case "PlaybackStatus_IDLE":
                Objects.requireNonNull(subPlayer);
                subPlayer.setVisibility(View.GONE);
                break;


        }

        // The pause icon shows only for PLAYING; every other status, including unknown ones, shows
        // play.
        ImageView imageView = playButton;
        Objects.requireNonNull(imageView);
        imageView.setImageResource(Objects.equals(str, "PlaybackStatus_PLAYING") ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
    }

    /**
     * Fills the mini player from the current station and shows it if hidden. Does nothing when no
     * station is set.
     */
    public final void updateNowPlaying() {
        Station currentStation = player != null ? player.currentStation() : null;

        if (currentStation != null) {

            Objects.requireNonNull(channelTitle);
            channelTitle.setText(currentStation.getName());

            String thumbnailUrl = currentStation.getThumbnailUrl();
            Objects.requireNonNull(thumbnail);
            ImageLoader.loadImage(thumbnailUrl, thumbnail, this);

            Objects.requireNonNull(categoryName);
            Category category = currentStation.getCategory();
            categoryName.setText(category.getCategoryName());

            Objects.requireNonNull(subPlayer);

            // Only a GONE bar is shown again; an INVISIBLE one stays as it is.
            if (subPlayer.getVisibility() == View.GONE) {
                Objects.requireNonNull(subPlayer);
                subPlayer.setVisibility(View.VISIBLE);
            }
            RadioPlayerManager radioPlayerManager = player;
            if (radioPlayerManager != null) {
                SeekBar seekBar = this.seekBar;
                RadioService radioService = RadioPlayerManager.radioService;
                if (radioService != null) {
                    // The service decides whether the seek bar is visible, for example for a
                    // stream it cannot seek.
                    radioService.updateProgressVisibility(seekBar);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RadioPlayerManager radioPlayerManager = player;
        Objects.requireNonNull(radioPlayerManager);
        // Reconnects only when a station was playing, so a fresh screen does not bind the player.
        if (radioPlayerManager.currentStation() != null) {
            RadioPlayerManager radioPlayerManager2 = player;
            Objects.requireNonNull(radioPlayerManager2);
            radioPlayerManager2.connect();

            updateNowPlaying();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only while started, so events never reach a stopped activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, so no event arrives during teardown.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
