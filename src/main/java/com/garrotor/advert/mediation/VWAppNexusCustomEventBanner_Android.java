/*
 * Banner adapter that AppNexus mediation drives to fetch an ad from this SDK. requestAd stores the
 * AppNexus controller and checks in turn that the SDK is on, that a partner keyword exists and
 * that the SDK is configured. It then builds an AdView whose size must exactly match one of three
 * AdSize constants, and requests an ad built from the AppNexus targeting extras. The AdView
 * reports back through this object's AdListener and OnLeaveApplicationListener methods, which
 * forward load, error and no-fill outcomes to the stored controller. The four lifecycle overrides
 * do nothing.
 */
package com.garrotor.advert.mediation;

import android.app.Activity;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.appnexus.opensdk.MediatedBannerAdView;
import com.appnexus.opensdk.MediatedBannerAdViewController;
import com.appnexus.opensdk.ResultCode;
import com.appnexus.opensdk.TargetingParameters;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdListener;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.AdResponse;
import com.garrotor.advert.AdSize;
import com.garrotor.advert.AdView;
import com.garrotor.advert.OnLeaveApplicationListener;
import com.garrotor.advert.R;
import com.garrotor.advert.SdkStatus;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.collectors.AdEventTracker;
import com.garrotor.advert.internal.AdUtils;

/**
 * This custom event class is used for mediating AppNexus ads
 */
@Keep
public class VWAppNexusCustomEventBanner_Android extends BaseMediatedAdapter implements MediatedBannerAdView, AdListener, OnLeaveApplicationListener {

    private static final String TAG = "VWAppNexusCustomEventBanner_Android";
    /**
     * Created once requestAd passes its checks; until then every callback below returns without
     * action, because each one needs it for its context.
     */
    private AdView adView;
    /**
     * Shared between requestAd and the callbacks; it may be null, so every use is null-checked.
     */
    private MediatedBannerAdViewController controller = null;

    public VWAppNexusCustomEventBanner_Android() {
    }

    /**
     * Returns null on the three early failures. On a size mismatch it still returns the AdView
     * after reporting INVALID_REQUEST, but never requests an ad.
     */
    @Override
    public View requestAd(MediatedBannerAdViewController controller, Activity mainActivity,
                          String label, String serverParameter, int width, int height, TargetingParameters parameters) {
        MediationHelper.checkIntegration(mainActivity, this.getClass());

        // Stored before any check so that each failure branch below can report through onAdFailed.
        this.controller = controller;

        if (!VerveAdSDK.isOn(mainActivity)) {
            AdLog.logError(mainActivity.getString(R.string.error_mediation_sdkOff, TAG));
            if (this.controller != null) {
                this.controller.onAdFailed(ResultCode.MEDIATED_SDK_UNAVAILABLE);
            }
            return null;
        }

        // The third argument only says whether AppNexus supplied a non-empty label.
        final AppNexusExtras extras = getAndValidateExtras(mainActivity, TAG, !TextUtils.isEmpty(label), parameters);

        String partnerKeyword = getAndValidatePartnerKeyword(mainActivity, TAG, label, extras);

        if (TextUtils.isEmpty(partnerKeyword)) {
            AdLog.logError(mainActivity.getString(R.string.error_mediation_partnerKeywordEmpty, TAG));
            if (this.controller != null) {
                this.controller.onAdFailed(ResultCode.MEDIATED_SDK_UNAVAILABLE);
            }
            return null;
        }

        // Checked after the keyword, so a missing keyword is reported first even when the SDK is
        // also unconfigured.
        if(SdkStatus.isNotConfigured()) {
            AdLog.logError(mainActivity.getString(R.string.error_mediation_request_attempted_in_background, TAG));
            if (this.controller != null) {
                this.controller.onAdFailed(ResultCode.MEDIATED_SDK_UNAVAILABLE);
            }
            return null;
        }

        AdLog.logInfo(mainActivity.getString(R.string.info_mediation_partnerKeyword, TAG, partnerKeyword));

        //Construct the AdView
        adView = new AdView(mainActivity);
        // Default view ID; it is replaced only when the size matches MEDIUM_RECTANGLE.
        adView.setId(R.id.verve_appnexus_banner_ad_view);

        AdSize adSize = null;
        // Both dimensions must equal one constant exactly. A width that matches BANNER with a
        // height that matches MEDIUM_RECTANGLE matches none of the three, so adSize stays null.
        if (width == AdSize.BANNER.getWidth() && height == AdSize.BANNER.getHeight()) {
            adSize = AdSize.BANNER;
        } else if (width == AdSize.TABLET_BANNER.getWidth() && height == AdSize.TABLET_BANNER.getHeight()) {
            adSize = AdSize.TABLET_BANNER;
        } else if (width == AdSize.MEDIUM_RECTANGLE.getWidth() && height == AdSize.MEDIUM_RECTANGLE.getHeight()) {
            adSize = AdSize.MEDIUM_RECTANGLE;
            adView.setId(R.id.verve_appnexus_rect_ad_view);
        }

        // Record the mediated network request
        AdEventTracker.getInstance().saveAppNexusDetails(mainActivity, VWAppNexusCustomEventBanner_Android.class.getSimpleName(), serverParameter, label, width + "x" + height);

        adView.setAdKeyword(partnerKeyword);

        // Listeners are attached even on the size-error path, although no request follows there.
        adView.setAdListener(this);
        adView.setOnLeaveAppListener(this);
        if (adSize == null) {
            String message = mainActivity.getString(R.string.error_appNexus_sizeError, TAG, width, height);
            AdLog.logError(message);
            if (this.controller != null) {
                this.controller.onAdFailed(ResultCode.INVALID_REQUEST);
            }
        } else {
            adView.setAdSize(adSize);
            // toAdRequest copies the set extras into an AdRequest marked as mediated.
            adView.requestAd(extras.toAdRequest());
        }

        return adView;
    }

    /**
     * No lifecycle work is done; adView and controller keep their references.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        // Both being set means requestAd reached AdView construction for this adapter.
        if (controller != null && adView != null) {
            final String logMessage = adView.getContext().getString(R.string.info_appNexus_adLoaded, TAG);
            AdLog.logInfo(logMessage);
            controller.onAdLoaded();
        }
    }

    @Override
    public void onAdError(AdError adError) {
        if (controller != null && adView != null) {
            final String logMessage = adView.getContext().getString(R.string.error_appNexus_adError, TAG, adError.getCause().getMessage());
            AdLog.logError(logMessage);
            // AdUtils.toResultCode maps the SDK error to the AppNexus ResultCode that is reported.
            controller.onAdFailed(AdUtils.toResultCode(adError));
        }
    }

    @Override
    public void onNoAdReturned(AdResponse adResponse) {
        if (controller != null && adView != null) {
            final String logMessage = adView.getContext().getString(R.string.info_appNexus_noAdReturned, TAG);
            AdLog.logInfo(logMessage);
            // An empty response is reported to AppNexus as a failure with UNABLE_TO_FILL, not as a
            // load.
            controller.onAdFailed(ResultCode.UNABLE_TO_FILL);
        }
    }

    @Override
    public void onAdPageFinished() { }

    @Override
    public void onLeaveApplication() {
        // Only logs; the controller is not told that the user left the app.
        if (adView != null) {
            final String logMessage = adView.getContext().getString(R.string.info_appNexus_applicationLeave, TAG);
            AdLog.logInfo(logMessage);
        }
    }
}
