/*
 * Serves a GMA custom-event interstitial through the SDK's InterstitialAd. requestInterstitialAd
 * checks that the SDK is on and a partner keyword exists, records tracking details, picks a tablet
 * or phone fullscreen size and starts loading with this object as listener. The SDK callbacks for
 * ready, failed, no ad, closed and leaving the application become the matching
 * CustomEventInterstitialListener calls, but only while eventListener is set. showInterstitial
 * displays the ad only once it reports ready, and a close always ends in destroy, which cleans up
 * and clears both fields.
 */
package com.garrotor.advert.mediation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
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

/**
 * Class that enables interstitial ads through a custom event from Google's DoubleClick for Publishers SDK.
 */
@Keep
public class VWDFPCustomEventInterstitial_Android extends VerveDFPCustomEvent implements CustomEventInterstitial, InterstitialAdListener, OnLeaveApplicationListener {

	public static final String TAG = "VWDFPCustomEventInterstitial_Android";

	private CustomEventInterstitialListener eventListener;
	/**
	 * Null before requestInterstitialAd and after destroy, and every method checks it before use.
	 */
	private com.garrotor.advert.InterstitialAd interstitialAd;

	public VWDFPCustomEventInterstitial_Android() {}

	@Override
	public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, final String serverParameter, final MediationAdRequest mediationAdRequest, final Bundle customEventExtras) {
		MediationHelper.checkIntegration(context, getClass());

		// A disabled SDK fails the request with code 0; unlike the banner, no activity check
		// follows.
		if (!VerveAdSDK.isOn(context)) {
			AdLog.logError(context.getString(R.string.error_mediation_sdkOff, TAG));
			if (listener != null) {
				listener.onAdFailedToLoad(0);
			}
			return;
		}

		// Get the DFP extras.
		final DFPExtras extras = getAndValidateExtras(context, TAG, !TextUtils.isEmpty(serverParameter), customEventExtras);

		// Get and validate the partner keyword.
		final String partnerKeyword = getAndValidatePartnerKeyword(context, TAG, serverParameter, extras);
		// A null or empty keyword also fails with code 0.
		if(TextUtils.isEmpty(partnerKeyword)) {
			AdLog.logError(context.getString(R.string.error_mediation_partnerKeywordEmpty, TAG));
			if (listener != null) {
				listener.onAdFailedToLoad(0);
			}
			return;
		}
		AdLog.logInfo(context.getString(R.string.info_mediation_partnerKeyword, TAG, partnerKeyword));

		final String tagId = !TextUtils.isEmpty(serverParameter) ? serverParameter : "N/A";
		// The size field is "N/A" because the fullscreen size is chosen from the device
		// afterwards.
		AdEventTracker.getInstance().saveDfpDetails(context, tagId, "N/A", VWDFPCustomEventInterstitial_Android.class.getSimpleName(), "N/A");

		// AdUtils.isTablet selects TABLET, and every other device gets PHONE.
		final FullscreenAdSize adSize = AdUtils.isTablet(context) ? FullscreenAdSize.TABLET : FullscreenAdSize.PHONE;

		// Stored only after the early returns, which report through the listener argument instead.
		eventListener = listener;

		interstitialAd = new com.garrotor.advert.InterstitialAd(context);
		interstitialAd.setAdKeyword(partnerKeyword);

		interstitialAd.setInterstitialAdSize(adSize);
		interstitialAd.setInterstitialAdListener(this);
		interstitialAd.setOnLeaveAppListener(this);

		// Listeners are set before requestAd so the ready or failure callback reaches this object.
		interstitialAd.requestAd(extras.createAdRequest());
	}

	/**
	 * Displays the interstitial ad
	 */
	@Override
	public void showInterstitial() {
		// Does nothing if no ad was requested, the ad is not ready yet, or destroy already ran;
		// onAdOpened fires right after display and only while eventListener is set.
		if (interstitialAd != null && interstitialAd.isAdReady()) {
			interstitialAd.display();
			if(eventListener != null) {
				if (interstitialAd.getContext() != null) {
					AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_dfp_interstitialAdShow, TAG));
				}
				eventListener.onAdOpened();
			}
		}
	}

	/**
	 * Destroys the interstitial ad
	 */
	public void destroy() {
		// Calls cleanUp on the ad before dropping it, and clears eventListener so later callbacks
		// are ignored.
		AdLog.logTrace(TAG + ": destroy interstitial ad");
		if (interstitialAd != null) {
			interstitialAd.cleanUp();
			interstitialAd = null;
		}
		eventListener = null;
	}

	@Override
	public void onDestroy() {
		destroy();
	}

	@Override
	public void onPause() {
		AdLog.logTrace(TAG + ": interstitial onPauseInternal()");
	}

	@Override
	public void onResume() {
		AdLog.logTrace(TAG + ": interstitial onResumeInternal()");
	}

	@Override
	public void onAdReady() {
		// The log needs the ad's context, but GMA is notified even without it.
		if (eventListener != null) {
			if (interstitialAd != null && interstitialAd.getContext() != null) {
				AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_dfp_interstitialAdLoaded, TAG));
			}
			eventListener.onAdLoaded();
		}
	}

	@Override
	public void onAdFailed(AdError error) {
		if (eventListener != null) {
			if (interstitialAd != null && interstitialAd.getContext() != null) {
				AdLog.logInfo(interstitialAd.getContext().getString(R.string.error_dfp_interstitialAdError, TAG, error.getCause().getMessage()));
			}
			// AdUtils.toErrorCode maps the SDK error to the code passed to GMA.
			eventListener.onAdFailedToLoad(AdUtils.toErrorCode(error));
		}
	}

	@Override
	public void onNoAdReturned() {
		if (eventListener != null) {
			if (interstitialAd != null && interstitialAd.getContext() != null) {
				AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_dfp_interstitialNoAdReturned, TAG));
			}
			// An empty response is reported as failure code 3, as in the banner.
			eventListener.onAdFailedToLoad(3);
		}
	}

	@Override
	public void onAdClosed() {
		if (eventListener != null) {
			if (interstitialAd != null && interstitialAd.getContext() != null) {
				AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_dfp_interstitialAdClosed, TAG));
			}
			eventListener.onAdClosed();
		}
		// Runs even when eventListener is null, so after a close showInterstitial finds no ad and
		// a new request is needed.
		destroy();
	}

	@Override
	public void onLeaveApplication() {
		if (eventListener != null) {
			if (interstitialAd != null && interstitialAd.getContext() != null) {
				AdLog.logInfo(interstitialAd.getContext().getString(R.string.info_dfp_interstitialAdApplicationLeave, TAG));
			}
			// Forwarded whenever eventListener is set, whether or not the ad still exists.
			eventListener.onAdLeftApplication();
		}
	}
}
