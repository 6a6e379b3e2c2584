/*
 * Adapts the Elmelia AdListener2 callbacks for banner mediation. Each of the four banner callbacks
 * passes the same banner, and any error code, to the matching BaseAdListener method. The five
 * interstitial callbacks have empty bodies, so interstitial events have no effect here.
 */
package com.elmelia.ads.mediation;

public class ElmeliaBannerAdListener extends BaseAdListener implements AdListener2 {

	/**
	 * Package-private, so only code in this package creates it; the mediator, partner and
	 * mediation listener are kept by BaseAdListener.
	 */
	ElmeliaBannerAdListener(final Mediator elmeliaMediator, final Partner mPartner, final MediationBannerListener mediationBannerListener) {
		super(elmeliaMediator, mPartner, mediationBannerListener);
	}

	@Override
	public void onInterstitialLoadAdSuccess(ElmeliaInterstitial elmeliaInterstitialAd) { }

	@Override
	public void onInterstitialLoadAdClicked(ElmeliaInterstitial elmeliaInterstitialAd) { }

	@Override
	public void onInterstitialAdShown(ElmeliaInterstitial elmeliaInterstitialAd) { }

	@Override
	public void onInterstitialAdDismissed(ElmeliaInterstitial elmeliaInterstitialAd) { }

	@Override
	public void onInterstitialLoadAdFailed(ElmeliaInterstitial elmeliaInterstitialAd, LVDOConstants.LVDOErrorCode lvdoErrorCode) { }

	@Override
	public void onBannerLoadAdSuccess(ElmeliaBanner elmeliaBanner) {
		// Load success is reported under a different name, onBannerAdLoaded, and the other three
		// banner callbacks are renamed the same way.
		onBannerAdLoaded(elmeliaBanner);
	}

	@Override
	public void onBannerLoadAdClicked(ElmeliaBanner elmeliaBanner) {
		onBannerAdClicked(elmeliaBanner);
	}

	@Override
	public void onBannerLoadAdClosed(ElmeliaBanner elmeliaBanner) {
		onBannerAdClosed(elmeliaBanner);
	}

	@Override
	public void onBannerLoadAdFailed(ElmeliaBanner elmeliaBanner, LVDOConstants.LVDOErrorCode lvdoErrorCode) {
		// The error code is forwarded unchanged.
		onBannerAdFailed(elmeliaBanner, lvdoErrorCode);
	}

}
