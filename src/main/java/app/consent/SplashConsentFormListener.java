package app.consent;

import app.ads.AdManager;
import com.caldetec.countrymusic.virgiapper.SplashActivity;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the outcome of the consent form shown during splash and always hands control back to
 * the splash screen, so startup proceeds whatever the user chooses.
 */
public final class SplashConsentFormListener extends ConsentFormListener {
    public final SplashActivity splashActivity;

    @Override
    public void onConsentFormLoaded() {
        // The form may not have been stored on the activity yet, so a null form is skipped here.
        ConsentForm consentForm = this.splashActivity.consentForm;
        if (consentForm != null) {
            consentForm.show();
        }
    }

    @Override
    public void onConsentFormOpened() {
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        userPrefersAdFree.booleanValue();
        Intrinsics.checkNotNullParameter(consentStatus, "consentStatus");
        boolean personalized = true;
        // Only a personalized choice sets personalizedAds to true (a request without the npa
        // extras); any other closed status sets it to false.
        if (consentStatus != ConsentStatus.PERSONALIZED) {
            personalized = false;
        }
        AdManager.personalizedAds = personalized;
        this.splashActivity.continueAfterConsent();
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // A form error falls back to non-personalized ads (the npa extras) and still continues, so
        // a broken form never blocks startup.
        Intrinsics.checkNotNullParameter(errorDescription, "errorDescription");
        AdManager.personalizedAds = false;
        this.splashActivity.continueAfterConsent();
    }

    public SplashConsentFormListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }
}
