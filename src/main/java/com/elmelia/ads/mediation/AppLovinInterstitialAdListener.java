/*
 * Adapts AppLovin's interstitial callbacks to the shared listener plumbing in BaseAdListener. A
 * received ad is first stored on the mediator and only then reported loaded, and failure codes are
 * converted to the SDK's own error codes. Video playback events are logged only.
 */
package com.elmelia.ads.mediation;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Passes AppLovin interstitial load, display and click events to the interstitial mediation
 * listener. The loaded ad is handed to the mediator, which shows it later.
 */
class AppLovinInterstitialAdListener extends BaseAdListener implements AppLovinAdLoadListener, AppLovinAdDisplayListener,
		AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {

	/** AppLovin's error codes for "no ad to show" and for network failures. */
	private static final int NO_FILL = 204;
	/**
	 * errorCodeFrom maps these two codes to NETWORK_ERROR. The native and rewarded listeners reuse
	 * this mapping for their own failures.
	 */
	private static final int FETCH_AD_TIMEOUT = -102;
	private static final int NO_NETWORK = -103;

	AppLovinInterstitialAdListener(Mediator mediator, Partner partner, MediationInterstitialListener listener) {
		super(mediator, partner, listener);
	}

	/**
	 * For example, 204 gives NO_FILL, -103 gives NETWORK_ERROR, and any unlisted code such as 500
	 * gives INTERNAL_ERROR.
	 */
	static LVDOConstants.LVDOErrorCode errorCodeFrom(int errorCode) {
		switch (errorCode) {
			case NO_FILL:
				return LVDOConstants.LVDOErrorCode.NO_FILL;
			case FETCH_AD_TIMEOUT:
			case NO_NETWORK:
				return LVDOConstants.LVDOErrorCode.NETWORK_ERROR;
			default:
				return LVDOConstants.LVDOErrorCode.INTERNAL_ERROR;
		}
	}

	/**
	 * The ad is stored on the mediator before the loaded event, so anything the listener does in
	 * response can already find it.
	 */
	@Override
	public void adReceived(AppLovinAd ad) {
		((AppLovinMediator) mMediator).setInstance(ad);
		onInterstitialLoaded(mMediator, ad);
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		ElmeliaLogger.d("AppLovinInterstitial", "failedToReceiveAd: " + errorCode);
		// No ad object exists on failure, so null is passed in its place.
		onInterstitialFailed(mMediator, null, errorCodeFrom(errorCode));
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {
		onInterstitialShown(mMediator, ad);
	}

	@Override
	public void adHidden(AppLovinAd ad) {
		onInterstitialDismissed(mMediator, ad);
	}

	@Override
	public void adClicked(AppLovinAd ad) {
		onInterstitialClicked(mMediator, ad);
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd ad) {
		ElmeliaLogger.d("AppLovinInterstitial", "videoPlaybackBegan");
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
		ElmeliaLogger.d("AppLovinInterstitial", "videoPlaybackEnded: " + percentViewed + "% fully: " + fullyWatched);
	}
}
