/*
 * Handles a consent form opened from the about screen. Once loading finishes, the form stored on
 * the activity is shown. When it closes, the chosen status sets the shared personalized-ads flag
 * and the ad request is rebuilt.
 */
package app.consent.about;

import app.ads.AdManager;
import com.caldetec.countrymusic.virgiapper.activities.AboutUsActivity;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import kotlin.jvm.internal.Intrinsics;

public final class AboutConsentFormListener extends ConsentFormListener {
    public final AboutUsActivity aboutActivity;

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        userPrefersAdFree.booleanValue();
        Intrinsics.checkNotNullParameter(consentStatus, "consentStatus");
        AdManager adManager = AdManager.instance;
        boolean personalized = true;
        // Any status other than PERSONALIZED, including NON_PERSONALIZED and UNKNOWN, gives false.
        if (consentStatus != ConsentStatus.PERSONALIZED) {
            personalized = false;
        }
        AdManager.personalizedAds = personalized;
        // The request is rebuilt after the flag changes so the new choice applies to later
        // ads.
        adManager.buildAdRequest();
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // Beyond the null check, an error leaves the flag and the ad request as they were.
        Intrinsics.checkNotNullParameter(errorDescription, "errorDescription");
    }

    @Override
    public void onConsentFormLoaded() {
        ConsentForm consentForm = this.aboutActivity.consentForm;
        // Throws if the activity's consentForm field is still null when loading completes.
        Intrinsics.checkNotNull(consentForm);
        consentForm.show();
    }

    @Override // com.google.ads.consent.ConsentFormListener
    public void onConsentFormOpened() {
    }

    public AboutConsentFormListener(AboutUsActivity aboutUsActivity) {
        this.aboutActivity = aboutUsActivity;
    }
}
