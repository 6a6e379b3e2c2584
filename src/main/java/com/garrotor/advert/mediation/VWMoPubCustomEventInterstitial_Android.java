/*
 * Adapts the SDK's InterstitialAd to MoPub's custom-event interstitial contract. loadInterstitial
 * checks the SDK state, the server extras and the partner keyword, and if any check fails it
 * reports ADAPTER_CONFIGURATION_ERROR to the listener it was given. When the checks pass, it
 * builds and requests an ad and registers this object as both its ad listener and its leave-app
 * listener. SDK callbacks are then forwarded to the stored MoPub listener, and showInterstitial
 * displays the ad only once it reports ready. Both onInvalidate and destroy release the ad and
 * clear the listener, and callbacks that arrive after that are ignored.
 */
package com.garrotor.advert.mediation;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.FullscreenAdSize;
import com.garrotor.advert.InterstitialAd;
import com.garrotor.advert.InterstitialAdListener;
import com.garrotor.advert.OnLeaveApplicationListener;
import com.garrotor.advert.R;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.collectors.AdEventTracker;
import com.garrotor.advert.internal.AdUtils;

import java.util.Map;

@Keep
public class VWMoPubCustomEventInterstitial_Android extends CustomEventInterstitial implements InterstitialAdListener, OnLeaveApplicationListener {

    private static final String TAG = "VWMoPubCustomEventInterstitial_Android";

    /**
     * Null before a load and after cleanup, and in either case showInterstitial does nothing.
     */
    private InterstitialAd interstitialAd;

    /**
     * Stored only after every check passes, so early failures go through the method parameter
     * instead. Each callback checks it for null because cleanup clears it.
     */
    private CustomEventInterstitialListener eventListener;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, final Map<String, Object> localExtras, Map<String, String> serverExtras) {

        MediationHelper.checkIntegration(context, this.getClass());

        // Each early return below notifies the listener when one was passed, so MoPub is told the
        // load ended rather than getting no answer.
        if (!VerveAdSDK.isOn(context)) {
            AdLog.logError(context.getString(R.string.error_mediation_sdkOff, TAG));
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }

        if (serverExtras == null) {
            AdLog.logError(context.getString(R.string.error_moPub_serverExtrasNull, TAG));
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }

        // The normalized map is used both for the keyword lookup and for the tracking call further
        // down.
        final Map<String, String> serverExtrasMap = AdUtils.normalizeExtras(serverExtras);
        final VerveExtras extras = AdUtils.getVerveExtras(context, TAG, localExtras);
        String partnerKeyword = AdUtils.getPartnerKeyword(context, TAG, serverExtrasMap, extras);
        if (TextUtils.isEmpty(partnerKeyword)) {
            AdLog.logError(context.getString(R.string.error_mediation_partnerKeywordEmpty, TAG));
        }
        AdLog.logInfo(context.getString(R.string.info_mediation_partnerKeyword, TAG, partnerKeyword));

        // The info line above runs before this check, so an empty keyword is logged and then
        // causes the load to fail here.
        if (TextUtils.isEmpty(partnerKeyword)) {
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }

        // Tracking runs only for loads that passed every check, just before the request is made.
        AdEventTracker.getInstance().saveMopubDetails(context, VWMoPubCustomEventInterstitial_Android.class.getSimpleName(), serverExtrasMap, "N/A");

        // The device decides the size: isTablet returning true picks TABLET, and otherwise PHONE.
        FullscreenAdSize interstitialAdSize = AdUtils.isTablet(context) ? FullscreenAdSize.TABLET : FullscreenAdSize.PHONE;

        // Assigned before requestAd so that any callback the request triggers can already find the
        // listener.
        eventListener = customEventInterstitialListener;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdKeyword(partnerKeyword);
        interstitialAd.setInterstitialAdSize(interstitialAdSize);
        interstitialAd.setInterstitialAdListener(this);
        interstitialAd.setOnLeaveAppListener(this);
        // The outcome is reported through onAdReady, onAdFailed or onNoAdReturned below.
        interstitialAd.requestAd(extras.createAdRequest());

    }

    @Override
    protected void showInterstitial() {
        // If no ad was loaded or it is not ready yet, nothing happens and MoPub gets no shown
        // event.
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            if (interstitialAd.getContext() != null) {
                AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_moPub_interstitialAdShow, TAG));
            }
            interstitialAd.display();
            if (eventListener != null) {
                eventListener.onInterstitialShown();
            }
        }
    }

    @Override
    protected void onInvalidate() {

        if (interstitialAd != null) {
            interstitialAd.cleanUp();
            interstitialAd = null;
        }

        eventListener = null;
    }

    @Override
    public void onAdReady() {
        if (eventListener != null) {
            if (interstitialAd != null && interstitialAd.getContext() != null) {
                AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_moPub_interstitialAdLoaded, TAG));
            }
            eventListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onAdFailed(AdError error) {
        // Both a failure and an empty response reach MoPub as NETWORK_NO_FILL, so MoPub cannot
        // tell them apart. Only the log keeps the message taken from the error's cause.
        if (eventListener != null) {
            if (interstitialAd != null && interstitialAd.getContext() != null) {
                AdLog.logError(interstitialAd.getContext().getString(R.string.error_moPub_interstitialAdError, TAG, error.getCause().getMessage()));
            }
            eventListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onNoAdReturned() {
        if (eventListener != null) {
            if (interstitialAd != null && interstitialAd.getContext() != null) {
                AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_moPub_interstitialNoAdReturned, TAG));
            }
            eventListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdClosed() {
        if (eventListener != null) {
            if (interstitialAd != null && interstitialAd.getContext() != null) {
                AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_moPub_interstitialAdClosed, TAG));
            }
            eventListener.onInterstitialDismissed();
        }
        // Runs even when no listener remains, which releases the ad after dismissal so it cannot
        // be shown again without a new load.
        destroy();
    }

    @Override
    public void onLeaveApplication() {
        // A null listener means cleanup has already happened, so the event is dropped.
        if (eventListener != null) {
            if (interstitialAd != null && interstitialAd.getContext() != null) {
                AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_moPub_interstitialAdApplicationLeave, TAG));
            }
            eventListener.onLeaveApplication();
        }
    }

    /**
     * Performs the same release as onInvalidate and also writes a trace log, and it can be called
     * safely more than once because of the null checks.
     */
    public void destroy() {
        AdLog.logTrace(TAG + ": destroy interstitial ad");

        if (interstitialAd != null) {
            interstitialAd.cleanUp();
            interstitialAd = null;
        }

        eventListener = null;
    }
}
