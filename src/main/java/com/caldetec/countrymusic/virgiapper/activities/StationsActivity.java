/*
 * Lists the stations of one category and drives a mini player for them. The category is picked by
 * the category_id intent extra, used as an index into the shared catalog's category list. onCreate
 * wires ads, toolbar, drawer, the play and stop buttons and the seek bar, then hands the stations
 * to a CategoryStationsAdapter whose listener is this activity. A tap calls onStationPicked, which
 * plays through RadioPlayerManager. Playback status arrives as String events on the default
 * EventBus while the activity is between onStart and onStop, and onEvent switches the spinner,
 * thumbnail, mini player and play icon.
 */
package com.caldetec.countrymusic.virgiapper.activities;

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

public final class StationsActivity extends AppCompatActivity implements StationListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Shared player taken in onCreate; the handlers still null-check it before use.
     */
    public RadioPlayerManager player;

    /**
     * Number of categories in the shared catalog. With exactly one, this screen calls
     * onAppStarted, checks the home drawer item and never starts MainActivity from the drawer.
     */
    public int categoryCount;

    public String categoryTitle;

    /**
     * The chosen category's stations, or an empty list when no category_id was passed.
     */
    public ArrayList<Station> stations;

    public RecyclerView recyclerView;

    public ImageView playButton;

    public ImageView stopButton;

    /**
     * Mini player bar. It is hidden on stop and on STOPPED or IDLE, and updateNowPlaying shows it
     * again when a station is current.
     */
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
        StationCatalog catalog = sharedData.catalog;
        // Read before the ad calls below, because one of them depends on it.
        categoryCount = catalog.getCategories().size();

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Runs only when the catalog has exactly one category, before the interstitial check.
        if (categoryCount == 1) {
            AdManager.instance.onAppStarted(this, getApplicationContext());
        }

        AdManager adManager = AdManager.instance;
        adManager.showInterstitialIfReady(this, getApplicationContext());

        adManager.addBannerAd(this, relativeLayout);

        // The same manager instance is used by every handler below.
        player = RadioPlayerManager.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar may be missing from the layout, so the title is set only when it exists.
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
        // -1 is the default when the extra is absent. Any other value is used directly as an index
        // into the category list, so it must be within range, for example 0 to 4 for five
        // categories.
        int categoryId = getIntent().getIntExtra("category_id", -1);

        if (categoryId != -1) {

            stations = sharedData.catalog.getCategories().get(categoryId).getStations();

            categoryTitle = sharedData.catalog.getCategories().get(categoryId).getCategoryName();
        } else {
            // With no id, a long toast reports that no station was found and the list stays empty.
            Toast.makeText(this, getString(R.string.no_station_found), Toast.LENGTH_LONG).show();
            categoryTitle = "";

        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Playback resumes only once a station has been picked; the interstitial check
                    // runs on every tap either way.
                    if ((player != null ? player.currentStation() : null) != null) {
                        player.play(player.currentStation(), (SeekBar) findViewById(R.id.seekBar));
                    }
                    AdManager.instance.showInterstitialIfReady(StationsActivity.this, getApplicationContext());
                }
            });
        }

        if (stopButton != null) {
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (player != null) {
                        // Stops through the service's transport controls. The static service
                        // reference is null-checked because it may not be set.
                        RadioService radioService = RadioPlayerManager.radioService;
                        if (radioService != null) {
                            radioService.transportControls.stop();
                        }
                    }

                    if (subPlayer != null) {
                        // Hidden right away on tap; onEvent also hides it on STOPPED.
                        subPlayer.setVisibility(View.GONE);
                    }

                    AdManager.instance.showInterstitialIfReady(StationsActivity.this, getApplicationContext());
                }
            });
        }


        // With one category this screen serves as home, so the home drawer item is checked.
        if (categoryCount == 1) {
            navigationView.setCheckedItem(R.id.nav_home);
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The service stops moving progress while the thumb is dragged; updates are
                    // turned back on after the seek.
                    if (player != null && RadioPlayerManager.radioService != null) {
                        RadioPlayerManager.radioService.progressUpdating = false;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (player != null) {
                        // Seeks only once, to the thumb's final position when dragging ends.
                        player.seekTo(seekBar.getProgress());
                    }
                    if (player != null && RadioPlayerManager.radioService != null) {
                        RadioPlayerManager.radioService.progressUpdating = true;
                    }
                }

                // Moves during a drag are ignored; the seek happens in onStopTrackingTouch.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
        }

        // When no category_id was given, categoryTitle is empty and stations has no rows.
        Objects.requireNonNull(categoryTitle);

        Objects.requireNonNull(stations);

        CategoryStationsAdapter categoryStationsAdapter = new CategoryStationsAdapter(categoryTitle, stations, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The adapter reports row taps back to onStationPicked through this listener.
        categoryStationsAdapter.listener = this;
        // These checks throw NullPointerException at once if the list view is missing from the
        // layout.
        Objects.requireNonNull(this.recyclerView);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        Objects.requireNonNull(this.recyclerView);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

        Objects.requireNonNull(this.recyclerView);

        // The cast needs a SimpleItemAnimator; the DefaultItemAnimator set just above is one.
        // Turning off change animations keeps a row updated in place from cross-fading.
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        Objects.requireNonNull(itemAnimator);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        Objects.requireNonNull(this.recyclerView);
        this.recyclerView.setAdapter(categoryStationsAdapter);
    }

    /**
     * Home, favourites and recent start MainActivity only when there is more than one category.
     * Favourites and recent still finish this screen and set their shared flag.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // With a single category, home does nothing because this screen already is home.
        if (itemId == R.id.nav_home) {
            if (categoryCount > 1) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else if (itemId == R.id.nav_share) {
            ImageLoader.shareApp(this);
        } else if (itemId == R.id.rate_app) {
            ImageLoader.rateApp(this);
        } else if (itemId == R.id.more_apps) {
            ImageLoader.openMoreApps(this);
        } else if (itemId == R.id.about_us) {
            // About opens on top without finishing this screen, so Back returns here.
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (itemId == R.id.nav_favorite) {
            SharedData.instance.setOpenFavorites(true);

            // With one category this step is skipped, and only finish runs after the flag is set.
            if (categoryCount > 1) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else if (itemId == R.id.nav_recent) {
            // The recent flag is set before MainActivity is recreated so that it can read it.
            SharedData.instance.setOpenRecent(true);
            // Clears the favourites flag so that only the recent flag is set.
            SharedData.instance.setOpenFavorites(false);

            if (categoryCount > 1) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // The drawer is closed for every item, and true marks the selection as handled.
        return true;
    }

    /**
     * Plays the tapped station with the seek bar and fills the mini player at once, without
     * waiting for a status event. Then it checks for an interstitial. The player must already be
     * set.
     */
    @Override
    public void onStationPicked(Station modelStation) {
        Objects.requireNonNull(player);

        player.play(modelStation, seekBar);

        updateNowPlaying();

        AdManager.instance.showInterstitialIfReady(this, getApplicationContext());
    }

    /**
     * Back finishes this screen directly, without calling the superclass handler.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Matches status strings exactly. Any other string skips the switch and only updates the play
     * icon.
     */
    @Subscribe
    public final void onEvent(String status) {

        switch (status) {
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
                // STOPPED and IDLE both hide the mini player; subPlayer must exist.
                Objects.requireNonNull(subPlayer);
                subPlayer.setVisibility(View.GONE);
                break;
            // LOADING swaps the thumbnail for the spinner and fills in the title, art and category
            // of the station being loaded.
            case "PlaybackStatus_LOADING":

                if (progressBar != null) {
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

        // The icon shows pause only for PLAYING and play for every other status, including
        // unmatched ones.
        Objects.requireNonNull(playButton);
        playButton.setImageResource(Objects.equals(status, "PlaybackStatus_PLAYING") ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
    }

    /**
     * Fills the mini player from the current station and shows it if it is hidden. It does nothing
     * when no station is current. The station's category must be non-null, because its name is
     * read directly.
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

            // Shows the bar only when it is GONE, so the bar stays hidden if it was made
            // INVISIBLE.
            if (subPlayer.getVisibility() == View.GONE) {
                Objects.requireNonNull(subPlayer);
                subPlayer.setVisibility(View.VISIBLE);
            }
            if (player != null) {
                RadioService radioService = RadioPlayerManager.radioService;
                if (radioService != null) {
                    // Passes the seek bar to the service on every refresh; this is skipped while
                    // the static service reference is null.
                    radioService.updateProgressVisibility(this.seekBar);
                }
            }
        }
    }

    /**
     * Reconnects to the player and refreshes the bar only when a station is already current, for
     * example after returning from the About screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(player);
        if (player.currentStation() != null) {
            player.connect();

            updateNowPlaying();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here, paired with removal in onStop, means status events reach this
        // activity only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, the reverse order of onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
