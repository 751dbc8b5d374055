/*
 * Runs the main radio screen: a drawer, a tab pager of recent, category and favourite lists, a
 * mini player bar driven by RadioPlayerManager, and banner, interstitial and exit native ads from
 * AdManager. A station picked in a fragment reaches onStationPicked, which starts playback and
 * refreshes the bar. Playback then reports back as status strings over EventBus, which onEvent
 * maps to spinner, thumbnail and play-icon changes. The tab listener writes the SharedData
 * openRecent and openFavorites flags, and onResume reads them to reopen a tab. onCreate must bind
 * every view first, because later callbacks dereference those fields with !!.
 */
package com.caldetec.countrymusic.virgiapper.activities

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager

import app.station.data.AppPreferences

import app.ads.AdManager
import app.listener.StationListener
import app.model.Station
import app.station.data.ImageLoader
import app.station.data.SharedData
import app.stations.ui.CategoryPagerAdapter
import app.station.playback.RadioPlayerManager
import app.ui.fragment.CategoryFragment
import app.ui.fragment.FavoriteFragment
import app.ui.fragment.RecentFragment

import com.caldetec.countrymusic.virgiapper.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlin.system.exitProcess

/**
 * Hosts the radio tabs, the mini player bar and the exit prompt. It receives station picks from
 * the tab fragments and playback status strings over EventBus. Tab positions depend on
 * categoryCount: with exactly one category there are two tabs (recent 0, favourite 1); otherwise
 * there are three (recent 0, categories 1, favourite 2).
 */
class MainActivity : AppCompatActivity(), StationListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * All view fields start null and are filled by findViewById in onCreate; onResume, onEvent and
     * the listeners use !! on several of them, so they must not run before onCreate.
     */
    var drawerLayout: DrawerLayout? = null
    var navigationView: NavigationView? = null
    var subPlayer: View? = null
    var playTrigger: ImageView? = null
    var stopTrigger: ImageView? = null
    var channelTitle: TextView? = null
    var categoryName: TextView? = null
    var channelThumbnail: ImageView? = null
    /**
     * Taken from RadioPlayerManager.getInstance in onCreate; onResume dereferences it with !!, so
     * it must be set by then.
     */
    var radioPlayer: RadioPlayerManager? = null
    /**
     * A value of 1 switches the activity to the two-tab layout and opens StationsActivity straight
     * away.
     */
    var categoryCount = 0
    /**
     * Its fragments and titles lists are appended in matching order, so an index in either list is
     * also the tab and pager position.
     */
    var pagerAdapter: CategoryPagerAdapter? = null
    var seekBar: SeekBar? = null
    var progressBar: ProgressBar? = null
    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var adViewContainer: RelativeLayout? = null
    /**
     * Holds the ad shown in the exit prompt so it can be destroyed when the next back press swaps
     * in a fresh one.
     */
    var exitNativeAd: NativeAd? = null

    /**
     * Refreshes the mini player from the player's current station and does nothing when there is
     * none. It is called after a pick, on resume, and on the LOADING and PLAYING statuses.
     */
    fun updatePlayerUi() {
        val modelStation = radioPlayer?.currentStation()
        if (modelStation != null) {
            channelTitle!!.setText(modelStation.name)
            val thumbnail = modelStation.thumbnailUrl
            ImageLoader.loadImage(thumbnail, channelThumbnail!!, this)
            categoryName!!.setText(modelStation.category.categoryName)
            // Reveals the bar only if it is gone, so a bar that is already showing is left as it
            // is.
            if (subPlayer!!.getVisibility() == View.GONE) {
                subPlayer!!.setVisibility(View.VISIBLE)
            }
            // Seek bar visibility is handed to the service together with this screen's seekBar;
            // the step is skipped while RadioPlayerManager.radioService is null.
            if (radioPlayer != null) {
                val radioService = RadioPlayerManager.radioService
                if (radioService != null) {
                    radioService.updateProgressVisibility(seekBar)
                }
            }
        }
    }

    /**
     * Does not call super, so Back never closes the screen directly; it only shows the confirm
     * layout. Exit finishes the task and Cancel hides the layout again. Both click listeners are
     * set anew on each press.
     */
    override fun onBackPressed() {
        val confirmExitLayout = findViewById<RelativeLayout>(R.id.confirmExitLayout)
        confirmExitLayout.setVisibility(View.VISIBLE)
        val btnExit = findViewById<Button>(R.id.btnExit)
        btnExit.setOnClickListener { _ ->
            this@MainActivity.finishAndRemoveTask()
        }
        val btnCancelExit = findViewById<Button>(R.id.btnCancelExit)
        btnCancelExit.setOnClickListener { _ ->
            confirmExitLayout.setVisibility(View.INVISIBLE)
        }

        // A fresh native ad is loaded only when AdManager reports one ready; otherwise the ad
        // frame is left untouched from the previous press.
        if (AdManager.nativeReady) {
            // The earlier ad is destroyed before polling, so at most one exit ad is held at a
            // time.
            exitNativeAd?.destroy()
            exitNativeAd = AdManager.pollNativeAd()

            val inflater = getLayoutInflater()
            // Inflated without a parent; it is attached to nativeAdFrame at the end, and only if
            // an ad was obtained.
            val unifiedNativeAdView =
                inflater.inflate(R.layout.exit_native_ad, null) as NativeAdView
            val nativeAdFrame = findViewById<FrameLayout>(R.id.frame_exit_native_ad)

            val ad = exitNativeAd
            if (ad != null) {
                // Each asset view is registered with the NativeAdView so the SDK knows which child
                // shows which part of the ad.
                unifiedNativeAdView.setMediaView(
                    unifiedNativeAdView.findViewById<View>(R.id.ad_media) as MediaView
                )
                unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline))
                unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body))
                unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action))
                unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon))
                unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price))
                unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars))
                unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store))
                unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser))

                (unifiedNativeAdView.getHeadlineView() as TextView).setText(ad.headline)
                // Optional assets are checked one by one: a null asset hides its view, and
                // INVISIBLE keeps its layout space. The icon alone uses GONE, which collapses its
                // space.
                if (ad.body == null) {
                    unifiedNativeAdView.getBodyView()?.setVisibility(View.INVISIBLE)
                } else {
                    unifiedNativeAdView.getBodyView()?.setVisibility(View.VISIBLE)
                    (unifiedNativeAdView.getBodyView() as TextView).setText(ad.body)
                }
                if (ad.callToAction == null) {
                    unifiedNativeAdView.getCallToActionView()?.setVisibility(View.INVISIBLE)
                } else {
                    unifiedNativeAdView.getCallToActionView()?.setVisibility(View.VISIBLE)
                    (unifiedNativeAdView.getCallToActionView() as Button).setText(ad.callToAction)
                }
                if (ad.icon == null) {
                    unifiedNativeAdView.getIconView()?.setVisibility(View.GONE)
                } else {
                    (unifiedNativeAdView.getIconView() as ImageView).setImageDrawable(
                        ad.icon?.drawable
                    )
                    unifiedNativeAdView.getIconView()?.setVisibility(View.VISIBLE)
                }
                if (ad.price == null) {
                    unifiedNativeAdView.getPriceView()?.setVisibility(View.INVISIBLE)
                } else {
                    unifiedNativeAdView.getPriceView()?.setVisibility(View.VISIBLE)
                    (unifiedNativeAdView.getPriceView() as TextView).setText(ad.price)
                }
                if (ad.store == null) {
                    unifiedNativeAdView.getStoreView()?.setVisibility(View.INVISIBLE)
                } else {
                    unifiedNativeAdView.getStoreView()?.setVisibility(View.VISIBLE)
                    (unifiedNativeAdView.getStoreView() as TextView).setText(ad.store)
                }
                if (ad.starRating == null) {
                    unifiedNativeAdView.getStarRatingView()?.setVisibility(View.INVISIBLE)
                } else {
                    (unifiedNativeAdView.getStarRatingView() as RatingBar).setRating(
                        ad.starRating?.toFloat()!!
                    )
                    unifiedNativeAdView.getStarRatingView()?.setVisibility(View.VISIBLE)
                }
                if (ad.advertiser == null) {
                    unifiedNativeAdView.getAdvertiserView()?.setVisibility(View.INVISIBLE)
                } else {
                    (unifiedNativeAdView.getAdvertiserView() as TextView).setText(ad.advertiser)
                    unifiedNativeAdView.getAdvertiserView()?.setVisibility(View.VISIBLE)
                }
                // setNativeAd is called after every asset view is filled, binding the ad to this
                // view.
                unifiedNativeAdView.setNativeAd(ad)
            }
            // pollNativeAd can return null even when nativeReady was true; in that case the frame
            // is hidden, otherwise its old content is replaced by the new view.
            if (ad == null) {
                nativeAdFrame.setVisibility(View.INVISIBLE)
            } else {
                nativeAdFrame.removeAllViews()
                nativeAdFrame.addView(unifiedNativeAdView)
                nativeAdFrame.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        adViewContainer = findViewById<RelativeLayout>(R.id.adView)
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        subPlayer = findViewById(R.id.sub_player)
        playTrigger = findViewById(R.id.playTrigger)
        stopTrigger = findViewById(R.id.stopTrigger)
        channelTitle = findViewById(R.id.channel_title)
        categoryName = findViewById(R.id.category_name)
        channelThumbnail = findViewById(R.id.iv_channel_thumbnail)
        seekBar = findViewById(R.id.seekBar)
        progressBar = findViewById(R.id.progressBar)

        // The catalog size picks the layout. AdManager.onAppStarted runs only with more than one
        // category, while the banner is added in every case.
        categoryCount = SharedData.instance.catalog.categories.size
        if (categoryCount > 1)
            AdManager.onAppStarted(this, applicationContext)
        AdManager.addBannerAd(this, adViewContainer!!)

        radioPlayer = RadioPlayerManager.getInstance(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(getResources().getString(R.string.app_name))

        // The toggle ties the toolbar's menu button to the drawer; syncState makes its icon match
        // the drawer's current open or closed state.
        delegate.setSupportActionBar(toolbar)
        val drawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        if (drawerLayout != null)
            drawerLayout!!.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        navigationView?.setNavigationItemSelectedListener(this)

        pagerAdapter = CategoryPagerAdapter(supportFragmentManager)

        // The branch builds the tabs and returns the favourite tab, which is at index 1 with two
        // tabs and index 2 with three. Its icon and tag are set after the branch.
        val tab = if (categoryCount == 1) {
            val recentFragment = RecentFragment(this)
            val recentTabTitle = getString(R.string.recent_tab_title)
            pagerAdapter!!.fragments.add(recentFragment)
            pagerAdapter!!.titles.add(recentTabTitle)

            val favoriteFragment = FavoriteFragment(this)
            val favTabTitle = getString(R.string.favourite_tab_title)
            pagerAdapter!!.fragments.add(favoriteFragment)
            pagerAdapter!!.titles.add(favTabTitle)

            viewPager?.setAdapter(pagerAdapter)
            tabLayout?.setupWithViewPager(viewPager)
            // setupWithViewPager creates one tab per adapter title, so icons and tags can only be
            // set after it. The tag keeps the title text, which onTabSelected restores after
            // onTabUnselected has cleared it.
            val perPosition = tabLayout?.getTabAt(0)!!
            perPosition.setIcon(R.drawable.ic_action_recent)
            perPosition.setTag(getString(R.string.recent_tab_title))

            tabLayout?.getTabAt(1)
        } else {
            val recentFragment = RecentFragment(this)
            val recentTabTitle = getString(R.string.recent_tab_title)
            pagerAdapter!!.fragments.add(recentFragment)
            pagerAdapter!!.titles.add(recentTabTitle)

            val categoryFragment = CategoryFragment()
            val categoryTabTitle = getString(R.string.categories_tab_title)
            pagerAdapter!!.fragments.add(categoryFragment)
            pagerAdapter!!.titles.add(categoryTabTitle)

            val favoriteFragment = FavoriteFragment(this)
            val favTabTitle = getString(R.string.favourite_tab_title)
            pagerAdapter!!.fragments.add(favoriteFragment)
            pagerAdapter!!.titles.add(favTabTitle)

            viewPager?.setAdapter(pagerAdapter)
            tabLayout?.setupWithViewPager(viewPager)

            var perPosition = tabLayout?.getTabAt(0)!!
            perPosition.setIcon(R.drawable.ic_action_recent)
            perPosition.setTag(getString(R.string.recent_tab_title))

            perPosition = tabLayout?.getTabAt(1)!!
            perPosition.setIcon(R.drawable.ic_action_category)
            perPosition.setTag(getString(R.string.categories_tab_title))

            tabLayout?.getTabAt(2)
        }
        tab!!.setIcon(R.drawable.ic_action_favorite)
        tab.setTag(getString(R.string.favourite_tab_title))

        if (tabLayout != null) {
            // The overrides do not call super, so the pager is not moved by the base class;
            // onTabSelected moves it itself with setCurrentItem.
            tabLayout?.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(viewPager!!) {
                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                // Unselected tabs are tinted and stripped of their text, so only the selected tab
                // shows a title.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val selectedColor =
                        ContextCompat.getColor(this@MainActivity, R.color.tab_topbar_color)
                    tab.icon!!.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
                    tab.setText("")
                }

                // The SharedData flags written here are what onResume reads to reopen the same
                // tab. Recent sets openRecent and clears openFavorites, favourite sets
                // openFavorites. Categories clears both flags, which lets onResume fall through to
                // the home tab.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager!!.setCurrentItem(tab.position)
                    // The title is restored from the tag, and the branches below compare it with
                    // the string resources. For example, selecting the favourite tab sets its text
                    // to favourite_tab_title, which matches the second branch.
                    tab.setText(tab.tag!!.toString())
                    if (tab.text == applicationContext.getString(R.string.recent_tab_title)) {
                        navigationView?.setCheckedItem(R.id.nav_recent)
                        val sharedData = SharedData.instance
                        sharedData.setOpenRecent(true)
                        sharedData.setOpenFavorites(false)
                    } else if (tab.text == applicationContext.getString(R.string.favourite_tab_title)) {
                        navigationView?.setCheckedItem(R.id.nav_favorite)
                        val sharedData = SharedData.instance
                        // openRecent is left as it is here, but onResume tests openFavorites
                        // first, so favourite still wins.
                        sharedData.setOpenFavorites(true)
                    } else if (tab.text == applicationContext.getString(R.string.categories_tab_title)) {
                        navigationView?.setCheckedItem(R.id.nav_home)
                        val sharedData = SharedData.instance
                        sharedData.setOpenFavorites(false)
                        sharedData.setOpenRecent(false)
                    }
                    // Every tab selection, not only a change of category, gives AdManager a chance
                    // to show an interstitial.
                    AdManager.showInterstitialIfReady(this@MainActivity, applicationContext)
                }
            })
        }

        val iconSelectedColor = ContextCompat.getColor(this, R.color.tab_topbar_color)
        val iconDeselectedColor = ContextCompat.getColor(this, R.color.tab_topbar_color)

        // Every icon gets the same tint. Tabs from index 1 onward lose their text, while tab 0
        // keeps its title as the tab that starts selected.
        tabLayout?.getTabAt(0)!!.icon!!.setColorFilter(iconSelectedColor, PorterDuff.Mode.SRC_IN)
        for (i in 1 until tabLayout?.getTabCount()!!) {
            tabLayout?.getTabAt(i)!!.icon!!.setColorFilter(iconDeselectedColor, PorterDuff.Mode.SRC_IN)
            tabLayout?.getTabAt(i)!!.setText("")
        }
        val recentStations = AppPreferences.getStringList(
            "recent_radio_stations"
        )
        // With no recent stations, a categories tab present and no tab flag set by a drawer, the
        // pager opens on categories (index 1). Otherwise it opens on recents.
        if (recentStations.size == 0 && categoryCount > 1 && !SharedData.instance.openFavorites && !SharedData.instance.openRecent) {
            viewPager?.arrowScroll(View.FOCUS_RIGHT)
            viewPager?.setCurrentItem(1)
        } else {
            viewPager?.setCurrentItem(0)
        }
        // Replays the current station into the seek bar; with no current station the tap only
        // offers an interstitial.
        playTrigger?.setOnClickListener {
            if (radioPlayer?.currentStation() != null) {
                val player = radioPlayer
                player?.play(player.currentStation(), findViewById<SeekBar>(R.id.seekBar))
            }
            AdManager.showInterstitialIfReady(this, applicationContext)
        }
        // The bar is hidden even when the service is null and nothing was stopped.
        stopTrigger?.setOnClickListener {
            if (radioPlayer != null) {
                val radioService = RadioPlayerManager.radioService
                if (radioService != null) {
                    radioService.transportControls.stop()
                }
            }
            subPlayer?.setVisibility(View.GONE)
            AdManager.showInterstitialIfReady(this, applicationContext)
        }
        // No finish() follows, so this screen stays under StationsActivity and Back from there
        // returns here.
        if (categoryCount == 1) {
            val activityIntent = Intent(this, StationsActivity::class.java)
            activityIntent.putExtra("category_id", 0)
            startActivity(activityIntent)
        }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            // progressUpdating is cleared while the user drags, and set again only after seekTo
            // has been requested with the released position.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (radioPlayer != null) {
                    RadioPlayerManager.radioService?.progressUpdating = false
                }

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                radioPlayer?.seekTo(seekBar.getProgress())
                if (radioPlayer != null) {
                    RadioPlayerManager.radioService?.progressUpdating = true
                }

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The tab to reopen is chosen from the SharedData flags. openFavorites is checked before
        // openRecent. In the one-category layout the flags are also cleared here, and favourite
        // sits at index 1 instead of 2.
        when {
            categoryCount == 1 -> {
                val sharedData = SharedData.instance
                when {
                    sharedData.openFavorites -> {
                        viewPager!!.setCurrentItem(1)
                        navigationView!!.setCheckedItem(R.id.nav_favorite)
                        sharedData.setOpenFavorites(false)
                    }
                    sharedData.openRecent -> {
                        viewPager!!.setCurrentItem(0)
                        navigationView!!.setCheckedItem(R.id.nav_recent)
                        sharedData.setOpenRecent(false)
                    }
                    else -> {
                        viewPager!!.setCurrentItem(0)
                        navigationView!!.setCheckedItem(R.id.nav_recent)
                    }
                }
            }
            SharedData.instance.openFavorites -> {
                viewPager!!.setCurrentItem(2)
                navigationView!!.setCheckedItem(R.id.nav_favorite)
            }
            SharedData.instance.openRecent -> {
                viewPager!!.setCurrentItem(0)
                navigationView!!.setCheckedItem(R.id.nav_recent)
            }
            else -> {
                navigationView!!.setCheckedItem(R.id.nav_home)
                viewPager!!.setCurrentItem(1)
            }
        }
        // The player connects and the bar is refreshed only when a station exists; otherwise the
        // bar is hidden. In the three-tab layout the flags are not cleared here, so they persist
        // until a tab selection changes them.
        if (radioPlayer!!.currentStation() != null) {
            radioPlayer!!.connect()
            updatePlayerUi()
        } else {
            subPlayer!!.setVisibility(View.GONE)
        }
    }

    /**
     * Home goes to tab 1 when categories exist, and in the one-category layout opens
     * StationsActivity again. Recent goes to tab 0. Share, rate and more-apps are delegated to
     * ImageLoader. The drawer is closed for every item.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.getItemId()
        if (id == R.id.nav_home) {
            if (categoryCount != 1) {
                viewPager!!.arrowScroll(View.FOCUS_LEFT)
                viewPager!!.setCurrentItem(1)
            } else {
                val activityIntent = Intent(this, StationsActivity::class.java)
                activityIntent.putExtra("category_id", 0)
                startActivity(activityIntent)
            }
        } else if (id == R.id.nav_share)
            ImageLoader.shareApp(this)
        else if (id == R.id.rate_app)
            ImageLoader.rateApp(this)
        else if (id == R.id.more_apps)
            ImageLoader.openMoreApps(this)
        else if (id == R.id.about_us) {
            val activityIntent = Intent(this, AboutUsActivity::class.java)
            startActivity(activityIntent)
        } else if (id == R.id.nav_favorite) {
            viewPager!!.arrowScroll(View.FOCUS_RIGHT)
            viewPager!!.setCurrentItem(2)
        } else if (id == R.id.nav_recent) {
            viewPager!!.arrowScroll(View.FOCUS_RIGHT)
            viewPager!!.setCurrentItem(0)
        }

        val drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        drawerLayout.closeDrawer(GravityCompat.START)
        // Returning true marks the tapped item as selected in the drawer.
        return true
    }

    /**
     * StationListener callback reached from the fragments that were given this activity. It plays
     * the station into seekBar, then refreshes the bar and offers an interstitial.
     */
    override fun onStationPicked(modelStation: Station) {
        radioPlayer!!.play(modelStation, seekBar)
        updatePlayerUi()
        AdManager.showInterstitialIfReady(this, applicationContext)
    }

    /**
     * exitProcess ends the whole process with status 1 after the activity is destroyed, so
     * anything else running in that process stops too.
     */
    override fun onDestroy() {
        super.onDestroy()
        exitProcess(1)
    }

    /**
     * With EventBus's default thread mode the handler runs on the posting thread; because it
     * touches views, statuses must be posted from the main thread. Unknown strings match no branch
     * but still reset the play icon below.
     */
    @Subscribe
    fun onEvent(status: String) {
        when (status) {
            "PlaybackStatus_LOADING" -> {
                progressBar?.setVisibility(View.VISIBLE)
                channelThumbnail?.setVisibility(View.INVISIBLE)
                updatePlayerUi()
            }
            "PlaybackStatus_PLAYING" -> {
                progressBar?.setVisibility(View.INVISIBLE)
                channelThumbnail?.setVisibility(View.VISIBLE)
                updatePlayerUi()
            }
            "PlaybackStatus_PAUSED" -> {
                progressBar?.setVisibility(View.INVISIBLE)
                channelThumbnail?.setVisibility(View.VISIBLE)
            }
            "PlaybackStatus_ERROR" -> {
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show()
                progressBar?.setVisibility(View.INVISIBLE)
                channelThumbnail?.setVisibility(View.VISIBLE)
            }
            "PlaybackStatus_STOPPED" ->
                subPlayer!!.setVisibility(View.GONE)
            "PlaybackStatus_IDLE" ->
                subPlayer!!.setVisibility(View.GONE)
        }
        // The button shows pause only while PLAYING; every other status, including LOADING, shows
        // play.
        if (status == "PlaybackStatus_PLAYING") {
            playTrigger!!.setImageResource(R.drawable.ic_action_pause)
        } else {
            playTrigger!!.setImageResource(R.drawable.ic_action_play)
        }
    }

    /**
     * Registration lasts only from onStart to onStop, so statuses posted while the screen is
     * stopped are missed; onResume refreshes the bar from the player instead.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering before super.onStop pairs with the register in onStart and keeps events from
     * reaching a stopped activity.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
