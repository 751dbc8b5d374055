package app.consent;

import app.ads.AdManager;
import com.caldetec.countrymusic.virgiapper.SplashActivity;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import kotlin.jvm.internal.Intrinsics;

/**
 * Decides from the refreshed consent status whether to show a form or continue straight away with
 * personalized or non-personalized ads.
 */
public final class SplashConsentUpdateListener implements ConsentInfoUpdateListener {
    public final SplashActivity splashActivity;

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        Intrinsics.checkNotNullParameter(consentStatus, "consentStatus");
        ConsentInformation consentInformation = ConsentInformation.getInstance(this.splashActivity.getBaseContext());
        Intrinsics.checkNotNullExpressionValue(consentInformation, "ConsentInformation.getInstance(baseContext)");
        // When this check fails, consent is not asked at all and ads are set as personalized before
        // continuing.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            AdManager.consentApplies = true;
            // Statuses other than these three return without continuing.
            if (consentStatus == ConsentStatus.UNKNOWN) {
                URL url = null;
                try {
                    url = new URL("https://consent.example/privacy-policy");
                } catch (MalformedURLException ignored) {
                    // the form is then built with a null address
                }
                ConsentForm.Builder builder = new ConsentForm.Builder(this.splashActivity, url);
                builder.withListener(new SplashConsentFormListener(this.splashActivity));
                builder.withPersonalizedAdsOption();
                builder.withNonPersonalizedAdsOption();
                // The form is stored on the activity before being shown so the form listener can
                // reach it from its callbacks.
                ConsentForm consentForm = builder.build();
                this.splashActivity.consentForm = consentForm;
                consentForm.load();
                return;
            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                AdManager.personalizedAds = false;
                this.splashActivity.continueAfterConsent();
                return;
            } else if (consentStatus != ConsentStatus.PERSONALIZED) {
                return;
            } else {
                AdManager.personalizedAds = true;
                this.splashActivity.continueAfterConsent();
                return;
            }
        } else {
            AdManager.personalizedAds = true;
            this.splashActivity.continueAfterConsent();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // Failing to fetch consent info is treated like a refusal: non-personalized ads, then
        // continue.
        Intrinsics.checkNotNullParameter(errorDescription, "errorDescription");
        AdManager.personalizedAds = false;
        this.splashActivity.continueAfterConsent();
    }

    public SplashConsentUpdateListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }
}
