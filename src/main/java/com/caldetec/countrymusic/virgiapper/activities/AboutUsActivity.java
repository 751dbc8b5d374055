/*
 * Builds the about screen. On creation it may show an interstitial, adds a banner, connects the
 * toolbar to the navigation drawer and sets click handlers on the website, terms and consent
 * entries. Views are fetched through getViewById, which caches each lookup by id. The consent
 * entry builds and loads a consent form offering personalized and non-personalized ads, but only
 * when AdManager.consentApplies is true; otherwise its card is hidden. Drawer choices open other
 * screens or app actions, then close the drawer.
 */
package com.caldetec.countrymusic.virgiapper.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.AdManager;
import app.consent.about.AboutConsentFormListener;
import app.station.data.ImageLoader;
import app.station.data.SharedData;

import com.caldetec.countrymusic.virgiapper.R;
import com.google.ads.consent.ConsentForm;
import com.google.android.material.navigation.NavigationView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class AboutUsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the consent click handler; each tap replaces it with a newly built form.
     */
    public ConsentForm consentForm;

    public final static int DEFAULT_INDEX = 0;

    /**
     * Raw map from boxed view id to View, created on the first getViewById call.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        AdManager adManager = AdManager.instance;

        // Checked on every creation of this screen, before any view is wired.
        adManager.showInterstitialIfReady(this, getApplicationContext());

        RelativeLayout relativeLayout = (RelativeLayout) getViewById(R.id.adView);
        adManager.addBannerAd(this, relativeLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.about_title));
        getDelegate().setSupportActionBar(toolbar);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, (DrawerLayout) getViewById(R.id.drawer_layout),
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        ((DrawerLayout) getViewById(R.id.drawer_layout)).addDrawerListener(drawerToggle);
        // syncState matches the drawer icon to the drawer's current open or closed state.
        drawerToggle.syncState();

        ((NavigationView) getViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        ((NavigationView) getViewById(R.id.nav_view)).setCheckedItem(R.id.about_us);


        ((TextView) getViewById(R.id.website)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageLoader.openMoreApps(AboutUsActivity.this);
            }
        });

        ((TextView) getViewById(R.id.tos_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Uri termsUri = Uri.parse("https://radio-privacy.example/politicas");
                Intent intent = new Intent(Intent.ACTION_VIEW, termsUri);
                // If no app can open a web link, startActivity throws ActivityNotFoundException;
                // it is only logged, so the tap does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


        // The consent card is only useful where consent applies; otherwise it is hidden.
        if (AdManager.consentApplies) {
            ((TextView) getViewById(R.id.consent_title)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutUsActivity activity = AboutUsActivity.this;
                    URL privacyUrl = null;
                    try {
                        // If this URL failed to parse, privacyUrl would stay null and be passed to
                        // the builder unchanged.
                        privacyUrl = new URL("https://radio-privacy.example/politicas");
                    } catch (MalformedURLException e) {
                    }

                    // A new form is built and loaded on every tap, replacing any earlier one held
                    // in consentForm.
                    ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);
                    builder.withListener(new AboutConsentFormListener(activity));
                    builder.withPersonalizedAdsOption();
                    builder.withNonPersonalizedAdsOption();

                    activity.consentForm = builder.build();

                    // Only load is called here; nothing in this handler shows the form.
                    activity.consentForm.load();
                    return;
                }
            });
        } else {
            // CardView extends FrameLayout, so the wider type is enough for setVisibility.
            FrameLayout consentCard = (CardView) getViewById(R.id.cv_consent);
            // GONE, not INVISIBLE, so the card also takes no layout space.
            consentCard.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a view by id and memoizes it. A missing id stores null, which reads as a miss, so
     * findViewById is tried again on the next call for that id.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View child = (View) this.viewCache.get(id);
        if (child == null) {
            child = findViewById(id);
            this.viewCache.put(id, child);
        }
        return child;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.more_apps:
                ImageLoader.openMoreApps(this);
                break;
            case R.id.nav_favorite:
                // Sets the shared favourites flag before MainActivity starts, so it reads the flag
                // on creation.
                SharedData.instance.setOpenFavorites(true);
                // finish removes this screen so that Back does not return to it.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.nav_home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.nav_share:
                ImageLoader.shareApp(this);
                break;
            case R.id.rate_app:
                ImageLoader.rateApp(this);
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // The drawer is closed for every item, including ids not matched above, and true marks the
        // selection as handled.
        return true;
    }
}
