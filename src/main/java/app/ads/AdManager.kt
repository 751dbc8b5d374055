/*
 * Manages AdMob banner, native and interstitial ads from a set of ad unit ids, keeping all state
 * in one process-wide singleton. init must run first: it records which formats have usable ids,
 * starts filling a queue of native ads and takes the radio player manager. Every load shares one
 * cached AdRequest that getAdRequest builds lazily from the personalization flag. Interstitials
 * are preloaded into a single cached slot and shown by showInterstitialIfReady, which counts
 * opportunities and pauses radio playback around the ad. showInterstitial with fromConfig also
 * moves the splash screen on to MainActivity once a load settles.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.model.AdsCodes
import app.station.data.ImageLoader
import app.station.playback.RadioPlayerManager
import com.caldetec.countrymusic.virgiapper.R
import com.caldetec.countrymusic.virgiapper.activities.MainActivity
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.LinkedList
import java.util.Queue

object AdManager {
    /**
     * Exposes the singleton as a static field, so Java callers can write AdManager.instance.
     */
    @JvmField
    val instance = this

    /**
     * Set by init, and the id getters are read from it on each load, so load methods need init to
     * have run first.
     */
    var adConfig: AdsCodes? = null
    var adsEnabled = true

    /**
     * Each flag is true only when init found a non-null id for that format that is not the literal
     * "error"; addBannerAd and the interstitial paths check these flags.
     */
    var bannerReady = false
    var interstitialReady = false
    var nativeReady = false

    @JvmField
    var consentApplies = false
    /**
     * Makes onAppStarted run its launch logic once per process.
     */
    var launchHandled = false

    @JvmField
    var personalizedAds = false
    /**
     * Copied from interstitialReady in init; onAppStarted reads it to decide whether the first
     * opportunity may show an ad at once.
     */
    var interstitialAllowed = false

    // number of interstitial opportunities since the last one was shown; one is shown when it reaches 3
    var launchCount = 0

    // cached instances
    var interstitialAd: InterstitialAd? = null
    /**
     * Built in init only when a native id is usable; loadNativeAd dereferences it with !!, so
     * native loading without it throws.
     */
    var adLoader: AdLoader? = null
    /**
     * Shared by banner, native and interstitial loads.
     */
    @JvmField
    var adRequest: AdRequest? = null
    /**
     * Only checked for null in the interstitial callbacks; the service itself is reached through
     * the static RadioPlayerManager.radioService.
     */
    var playbackController: RadioPlayerManager? = null

    // playback-related
    var playPaused = false

    // loaded native ads waiting to be shown
    val nativeQueue: Queue<NativeAd> = LinkedList()

    // initialize from the ad unit configuration
    fun init(ads: AdsCodes?, context: Context) {
        // ads must be non-null, because the !! below throws otherwise.
        adConfig = ads

        bannerReady = ads!!.getBannerId()?.let { it != "error" } == true
        interstitialReady = ads.getInterstitialId()?.let { it != "error" } == true
        interstitialAllowed = interstitialReady
        nativeReady = ads.getNativeId()?.let { it != "error" } == true

        // Native loading starts here, so the queue begins filling before any screen asks for an
        // ad.
        if (nativeReady) {
            loadNativeBuilder(context)
        }

        playbackController = RadioPlayerManager.getInstance(context)
    }

    private fun loadNativeBuilder(context: Context) {
        val nativeId = adConfig!!.getNativeId()
        // Each loaded native ad is delivered to NativeAdCallback, which queues it.
        adLoader = AdLoader.Builder(context, nativeId).forNativeAd(NativeAdCallback)
            .withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        loadNativeAd()
    }

    fun buildAdRequest() {
        // The extras bundle is attached only when personalizedAds is false. The built request is
        // cached, so later changes to personalizedAds apply only after buildAdRequest is called
        // again.
        val request = if (personalizedAds) {
            AdRequest.Builder().build()
        } else {
            val extras = Bundle()
            extras.putString("npa", "1")
            val requestBuilder = AdRequest.Builder()
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            requestBuilder.build()
        }
        adRequest = request
    }

    /**
     * Does nothing when no banner id is usable; each call adds a new banner to container, so
     * calling twice adds two.
     */
    fun addBannerAd(context: Context, container: RelativeLayout) {
        if (!bannerReady) return
        val banner = AdView(context)
        banner.adSize = getAdSizeForDevice(context)
        banner.setAdUnitId(adConfig!!.getBannerId())
        banner.loadAd(getAdRequest())
        container.addView(banner)
    }

    private fun getAdSizeForDevice(context: Context): AdSize {
        // context must be an Activity, because it is cast to read the default display.
        val display = (context as Activity).windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val adWidthPx = metrics.widthPixels
        val density = metrics.density
        // Width in dp, truncated: 1080 px at density 2.625 gives 411.
        val adWidth = (adWidthPx / density).toInt()

        // anchored adaptive banner size for the current orientation
        val resources = (context.applicationContext ?: context).resources
        val screenMetrics = resources?.displayMetrics
        // Screen height in dp, rounded; -1 means resources or configuration were unavailable,
        // which yields AdSize.INVALID below.
        val screenHeight = if (screenMetrics != null && resources?.configuration != null) {
            Math.round(screenMetrics.heightPixels / screenMetrics.density)
        } else {
            -1
        }

        val adSize = if (screenHeight == -1) {
            AdSize.INVALID
        } else {
            // The cap is 15% of the screen height and never more than 90 dp: for an 891 dp tall
            // screen, 15% is 134, so the cap stays 90.
            val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
            // The width bands scale the standard 728x90, 468x60 and 320x50 shapes; for 411 dp the
            // last branch gives round(411 / 320 * 50) = 64.
            val height = when {
                adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
                adWidth > 632 -> 81
                adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
                adWidth > 432 -> 68
                else -> Math.round(adWidth / 320.0f * 50.0f)
            }
            // The result is at least 50 dp even when the cap is lower, so a width of 411 dp yields
            // 411 x 64.
            AdSize(adWidth, Math.max(Math.min(height, maxHeight), 50))
        }
        adSize.d = true
        return adSize
    }

    fun getAdRequest(): AdRequest? {
        if (adRequest == null) buildAdRequest()
        return adRequest
    }


    /**
     * Returns null when the queue is empty. Either way it requests one more native ad to refill
     * the queue, so it needs adLoader to exist.
     */
    fun pollNativeAd(): NativeAd? {
        val ret = nativeQueue.poll()
        loadNativeAd()
        return ret
    }

    object NativeAdCallback : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            nativeQueue.add(nativeAd)
            // Each load starts the next one until 20 ads wait in the queue; pollNativeAd restarts
            // the chain after it removes one.
            if (nativeQueue.size < 20) {
                loadNativeAd()
            }
        }
    }

    /**
     * Binds the headline, body, advertiser, call to action and icon to fixed view ids, so the
     * layout must contain all five; the result is always true.
     */
    fun populateNativeAd(nativeAd: NativeAd, adView: NativeAdView): Boolean {
        val headline = adView.findViewById<TextView>(R.id.ad_headline)
        headline.setText(nativeAd.headline)
        adView.setHeadlineView(headline)

        val body = adView.findViewById<TextView>(R.id.ad_body)
        body.setText(nativeAd.body)
        adView.setBodyView(body)

        val advertiser = adView.findViewById<TextView>(R.id.ad_advertiser)
        advertiser.setText(nativeAd.advertiser)
        adView.setAdvertiserView(advertiser)

        val cta = adView.findViewById<Button>(R.id.ad_call_to_action)
        cta.setText(nativeAd.callToAction)
        adView.setCallToActionView(cta)

        adView.setIconView(adView.findViewById<ImageView>(R.id.ad_app_icon))
        val icon = adView.iconView as ImageView
        val image = nativeAd.icon
        // A missing icon clears the image, so the view keeps no earlier icon.
        icon.setImageDrawable(if (image != null) image.drawable else null)

        adView.setNativeAd(nativeAd)
        return true
    }

    fun loadNativeAd() {
        adLoader!!.loadAd(getAdRequest())
    }

    fun showInterstitialIfReady(activity: Activity, context: Context) {
        // With launchCount at 0 and an ad cached, calls one to three only raise the count to 3,
        // and the fourth call shows the ad.
        val interstitial = interstitialAd
        // An ad is shown from the third opportunity after the last display on, once one is cached.
        // Otherwise the counter advances.
        if (interstitial != null && launchCount >= 3) {
            interstitial.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Resumes only when onAdShowedFullScreenContent paused playback itself, so a
                    // stream that was already stopped stays stopped.
                    if (playPaused) {
                        if (playbackController != null) {
                            if (RadioPlayerManager.radioService != null) {
                                RadioPlayerManager.radioService!!.resume()
                            }
                        }
                        playPaused = false
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    var paused = false
                    if (playbackController != null && RadioPlayerManager.radioService != null) {
                        // Both loading and playing count as active, and either one is paused while
                        // the ad covers the screen.
                        val playing =
                            RadioPlayerManager.radioService!!.playbackStatus == "PlaybackStatus_LOADING" || RadioPlayerManager.radioService!!.playbackStatus == "PlaybackStatus_PLAYING"
                        if (playing) RadioPlayerManager.radioService!!.player.setPlayWhenReady(false)
                        paused = playing
                    }
                    playPaused = paused
                }
            })

            interstitialAd?.show(activity)

            // Preloads the next interstitial while this one is on screen; its onAdLoaded replaces
            // interstitialAd.
            showInterstitial(context, false)

            launchCount = 0
        } else if (interstitialReady) {
            // Starts a load when nothing is cached, so an ad can be ready by the time the count
            // reaches 3.
            if (interstitial == null) showInterstitial(context, false)
            launchCount++
        }
    }

    /**
     * fromConfig marks the call made while the splash screen waits. Then every outcome, a loaded
     * ad, a failed load or interstitials turned off, moves a visible splash on to MainActivity.
     */
    fun showInterstitial(context: Context, fromConfig: Boolean) {
        val id = adConfig?.getInterstitialId()
        val request = getAdRequest()

        if (interstitialReady) {
            // While interstitialReady still holds the value init set, init saw a non-null id, and
            // getAdRequest always returns a built request, so neither !! throws.
            InterstitialAd.load(context, id!!, request!!, object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Clearing the slot keeps showInterstitialIfReady from showing an older ad
                    // after a failed refresh.
                    interstitialAd = null
                    if (fromConfig) {
                        // The flag is set whether or not the splash is visible; the switch to
                        // MainActivity happens only when it is visible.
                        ImageLoader.splashRequested = true
                        if (ImageLoader.splashVisible) {
                            ImageLoader.splashActivity.startActivity(
                                Intent(
                                    ImageLoader.splashActivity,
                                    MainActivity::class.java
                                )
                            )
                            ImageLoader.splashActivity.finish()
                        }
                    }
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    if (fromConfig) {
                        ImageLoader.splashRequested = true
                        if (ImageLoader.splashVisible) {
                            ImageLoader.splashActivity.startActivity(
                                Intent(
                                    ImageLoader.splashActivity,
                                    MainActivity::class.java
                                )
                            )
                            ImageLoader.splashActivity.finish()
                        }
                    }

                }
            })
        } else {
            if (fromConfig) {
                ImageLoader.splashRequested = true
                if (ImageLoader.splashVisible) {
                    ImageLoader.splashActivity.startActivity(
                        Intent(
                            ImageLoader.splashActivity,
                            MainActivity::class.java
                        )
                    )
                    ImageLoader.splashActivity.finish()
                }
            }

        }
    }

    /**
     * Runs once per process. When interstitials are allowed, the count is forced to 3, so the
     * first opportunity shows an ad if one is already cached and otherwise starts a load.
     */
    fun onAppStarted(activity: Activity, context: Context) {
        if (!launchHandled) {
            launchHandled = true
            if (interstitialAllowed) launchCount = 3
            showInterstitialIfReady(activity, context)
        }
    }
}
