/*
 * Robolectric tests for the about screen and the consent decisions. They check that the website
 * and terms items open their pages. The consent card shows only when AdManager.consentApplies is
 * set, and a choice in its form rebuilds the shared ad request with or without the npa extra. The
 * splash's update and form listeners set personalizedAds and consentApplies from each consent
 * status, inside and outside the EEA, and on failures.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.ads.AdManager;
import app.consent.SplashConsentFormListener;
import app.consent.SplashConsentUpdateListener;
import app.consent.about.AboutConsentFormListener;

import com.caldetec.countrymusic.virgiapper.activities.AboutUsActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen and the consent decisions; personalizedAds == true means no npa extras. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Runs before each test because these tests change AdManager's static flags.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Reads the AdMob extras of the current shared request; the result is null when the request
     * was built without them.
     */
    private static Bundle npaExtras() {
        return AdManager.adRequest.getNetworkExtrasBundle(AdMobAdapter.class);
    }

    @Test
    public void linksOpenAndTheConsentCardIsGoneWithoutAds() {
        // consentApplies keeps its reset value here, so the card is expected to be hidden.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.cv_consent).getVisibility());
        about.findViewById(R.id.website).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // following start.
        assertEquals(about.getString(R.string.more_apps_url), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.tos_title).performClick();
        assertEquals("https://radio-privacy.example/politicas", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentCardOpensTheFormAndItsChoiceRebuildsTheRequest() {
        // Set before the activity is built, because the card's visibility is read right after
        // setup.
        AdManager.consentApplies = true;
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.cv_consent).getVisibility());
        about.findViewById(R.id.consent_title).performClick();
        assertNotNull(about.consentForm);
        // Runs the queued main-thread work so the form's load and show both complete.
        shadowOf(Looper.getMainLooper()).idle(); // loaded, then shown

        AdManager.instance.getAdRequest(); // built with the npa extras: personalizedAds is false
        AboutConsentFormListener listener = new AboutConsentFormListener(about);
        // PERSONALIZED rebuilds the request without npa extras.
        listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
        assertNull(npaExtras());
        listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
        // NON_PERSONALIZED rebuilds it with npa set to "1".
        assertEquals("1", npaExtras().getString("npa"));
    }

    /** The splash is created while no server answers; the looper is not run after, so only these calls act. */
    @Test
    public void splashConsentDecidesPerStatusAndAsksWithAFormWhenUnknownInTheEea() {
        // Only create() runs, so the ad-codes callback from onCreate never reaches these checks.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        SplashConsentUpdateListener update = new SplashConsentUpdateListener(splash);
        // With no debug geography set, even UNKNOWN results in personalized ads and no consent
        // requirement.
        update.onConsentInfoUpdated(ConsentStatus.UNKNOWN); // outside the EEA
        assertTrue(AdManager.personalizedAds);
        assertFalse(AdManager.consentApplies);
        // From here on the consent SDK treats the device as inside the EEA.
        ConsentInformation.getInstance(splash).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        update.onConsentInfoUpdated(ConsentStatus.NON_PERSONALIZED);
        assertFalse(AdManager.personalizedAds);
        assertTrue(AdManager.consentApplies);
        update.onConsentInfoUpdated(ConsentStatus.PERSONALIZED);
        assertTrue(AdManager.personalizedAds);
        // UNKNOWN inside the EEA creates a consent form on the splash instead of deciding.
        update.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
        assertNotNull(splash.consentForm);
        // Set to true first, so the assertion shows that the failure path turns personalized ads
        // off.
        AdManager.personalizedAds = true;
        update.onFailedToUpdateConsentInfo("offline");
        assertFalse(AdManager.personalizedAds);

        // The form listener maps closing statuses in the same way, and a form error falls back to
        // non-personalized ads.
        SplashConsentFormListener form = new SplashConsentFormListener(splash);
        form.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
        assertFalse(AdManager.personalizedAds);
        form.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
        assertTrue(AdManager.personalizedAds);
        form.onConsentFormError("broken");
        assertFalse(AdManager.personalizedAds);
    }
}
