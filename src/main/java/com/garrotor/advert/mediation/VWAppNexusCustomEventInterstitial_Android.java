/*
 * Interstitial adapter that AppNexus mediation drives to load and show a fullscreen ad from this
 * SDK. requestAd stores the controller, makes the same SDK-on, keyword and configuration checks as
 * the banner adapter, records the request and starts an InterstitialAd sized by device type. This
 * object is registered as that ad's interstitial, MRAID and leave-application listener, and it
 * forwards ready, failure, no-fill and close events to the controller. AppNexus later calls
 * isReady and show, which both act only on a ready ad. destroy cleans up the ad and clears both
 * fields, after which getContext returns null and the callbacks stop reaching the controller.
 */
package com.garrotor.advert.mediation;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.appnexus.opensdk.MediatedInterstitialAdView;
import com.appnexus.opensdk.MediatedInterstitialAdViewController;
import com.appnexus.opensdk.ResultCode;
import com.appnexus.opensdk.TargetingParameters;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.FullscreenAdSize;
import com.garrotor.advert.InterstitialAd;
import com.garrotor.advert.InterstitialAdListener;
import com.garrotor.advert.MRAIDListener;
import com.garrotor.advert.MRAIDState;
import com.garrotor.advert.OnLeaveApplicationListener;
import com.garrotor.advert.R;
import com.garrotor.advert.SdkStatus;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.collectors.AdEventTracker;
import com.garrotor.advert.internal.AdUtils;

/**
 * This custom event class is used for mediating AppNexus interstitial ads
 */
@Keep
public class VWAppNexusCustomEventInterstitial_Android extends BaseMediatedAdapter implements MediatedInterstitialAdView,
        InterstitialAdListener, MRAIDListener, OnLeaveApplicationListener {
    private static final String TAG = "VWAppNexusCustomEventInterstitial_Android";
    /**
     * Null before the first request and after destroy; getContext, show and isReady all depend on
     * it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set by requestAd and cleared by destroy; every callback that reports checks it for null.
     */
    private MediatedInterstitialAdViewController controller = null;

    public VWAppNexusCustomEventInterstitial_Android() {
    }

    @Override
    public void requestAd(MediatedInterstitialAdViewController controller, Activity mainActivity, String label, String serverParameter, TargetingParameters parameters) {
        MediationHelper.checkIntegration(mainActivity, this.getClass());

        // Stored first so the failure branches below can call onAdFailed on it.
        this.controller = controller;

        if (!VerveAdSDK.isOn(mainActivity)) {
            AdLog.logError(mainActivity.getString(R.string.error_mediation_sdkOff, TAG));
            if (this.controller != null) {
                this.controller.onAdFailed(ResultCode.MEDIATED_SDK_UNAVAILABLE);
            }
            return;
        }

        // The third argument only signals whether the label is non-empty.
        final AppNexusExtras extras = getAndValidateExtras(mainActivity, TAG, !TextUtils.isEmpty(label), parameters);

        final String partnerKeyword = getAndValidatePartnerKeyword(mainActivity, TAG, label, extras);

        if (TextUtils.isEmpty(partnerKeyword)) {
            AdLog.logError(mainActivity.getString(R.string.error_mediation_partnerKeywordEmpty, TAG));
            if (this.controller != null) {
                this.controller.onAdFailed(ResultCode.MEDIATED_SDK_UNAVAILABLE);
            }
            return;
        }

        // Runs after the keyword check, so an empty keyword is reported first when both conditions
        // hold.
        if(SdkStatus.isNotConfigured()) {
            AdLog.logError(mainActivity.getString(R.string.error_mediation_request_attempted_in_background, TAG));
            if (this.controller != null) {
                this.controller.onAdFailed(ResultCode.MEDIATED_SDK_UNAVAILABLE);
            }
            return;
        }

        // Only reached once all three checks have passed.
        AdLog.logInfo(mainActivity.getString(R.string.info_mediation_partnerKeyword, TAG, partnerKeyword));

        // Record the mediated network request
        AdEventTracker.getInstance().saveAppNexusDetails(mainActivity, VWAppNexusCustomEventInterstitial_Android.class.getSimpleName(), serverParameter, label, "N/A");

        // The size comes from the device type alone, because this request carries no width or
        // height.
        FullscreenAdSize adSize = AdUtils.isTablet(mainActivity) ? FullscreenAdSize.TABLET : FullscreenAdSize.PHONE;

        // Each request creates a new InterstitialAd and assigns it to the field.
        interstitialAd = new InterstitialAd(mainActivity);
        interstitialAd.setAdKeyword(partnerKeyword);
        interstitialAd.setInterstitialAdSize(adSize);

        interstitialAd.setInterstitialAdListener(this);
        interstitialAd.setMraidListener(this);
        interstitialAd.setOnLeaveAppListener(this);
        // The outcome comes back through onAdReady, onAdFailed or onNoAdReturned below.
        interstitialAd.requestAd(extras.toAdRequest());
    }

    /**
     * Returns null when no ad exists, which lets the callbacks skip logging without failing.
     */
    private Context getContext() {
        return interstitialAd != null ? interstitialAd.getContext() : null;
    }

    @Override
    public void show() {
        // Does nothing unless an ad exists and reports ready; the log is written only after
        // display.
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.display();
            final Context context = getContext();
            if(context != null) {
                final String logMessage = context.getString(R.string.info_dfp_interstitialAdShow, TAG);
                AdLog.logInfo(logMessage);
            }
        }
    }

    @Override
    public boolean isReady() {
        // False before any request, after destroy, and while the ad is still loading.
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    public void onDestroy() {
        // Delegates, so both teardown paths clean up the same way.
        destroy();
    }

    @Override
    public void destroy() {
        AdLog.logTrace("VWAppNexusCustomEventInterstitial_Android: destroy interstitial ad");
        if (interstitialAd != null) {
            // cleanUp runs before the reference is dropped, so later calls to show become no-ops
            // and isReady returns false.
            interstitialAd.cleanUp();
            interstitialAd = null;
        }
        // Cleared here, so callbacks that arrive after teardown no longer reach AppNexus.
        controller = null;
    }

    @Override
    public void onPause() {
        AdLog.logTrace("VWAppNexusCustomEventInterstitial_Android: interstitial onPause()");
    }

    @Override
    public void onResume() {
        AdLog.logTrace("VWAppNexusCustomEventInterstitial_Android: interstitial onResume()");
    }

    @Override
    public void onAdReady() {
        // The controller is notified even when no context is available for the log message.
        if (controller != null) {
            final Context context = getContext();
            if(context != null) {
                final String logMessage = context.getString(R.string.info_dfp_interstitialAdLoaded, TAG);
                AdLog.logInfo(logMessage);
            }
            controller.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(AdError adError) {
        if (controller != null) {
            final Context context = getContext();
            if(context != null) {
                final String logMessage = context.getString(R.string.error_appNexus_interstitialAdError, TAG, adError.getCause().getMessage());
                AdLog.logError(logMessage);
            }
            // The SDK error is translated to an AppNexus ResultCode by AdUtils.toResultCode.
            controller.onAdFailed(AdUtils.toResultCode(adError));
        }
    }

    @Override
    public void onNoAdReturned() {
        if (controller != null) {
            final Context context = getContext();
            if(context != null) {
                final String logMessage = context.getString(R.string.info_appNexus_interstitialNoAdReturned, TAG);
                AdLog.logInfo(logMessage);
            }
            // No fill is reported to AppNexus as a failure with UNABLE_TO_FILL.
            controller.onAdFailed(ResultCode.UNABLE_TO_FILL);
        }
    }

    @Override
    public void onAdClosed() {
        // The close is logged even when the controller is null; only the notification needs it.
        final Context context = getContext();
        if(context != null) {
            final String logMessage = context.getString(R.string.info_appNexus_interstitialAdClosed, TAG);
            AdLog.logInfo(logMessage);
        }
        if (controller != null) {
            // AppNexus learns of the close through onAdCollapsed.
            controller.onAdCollapsed();
        }
    }

    /**
     * No action is taken on MRAID state changes, although this object is registered as the MRAID
     * listener.
     */
    @Override
    public void onStateChange(MRAIDState mraidState) {
    }

    @Override
    public void onClose(MRAIDState mraidState) {
    }

    @Override
    public void onLeaveApplication() {
        // Only logs; the controller is not notified when the user leaves the app.
        final Context context = getContext();
        if(context != null) {
            final String logMessage = context.getString(R.string.info_appNexus_interstitialAdApplicationLeave, TAG);
            AdLog.logInfo(logMessage);
        }
    }
}
