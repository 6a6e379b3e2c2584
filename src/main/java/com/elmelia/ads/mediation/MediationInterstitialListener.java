package com.elmelia.ads.mediation;

/**
 * What a mediator tells the interstitial mediation manager; ad is the partner's own ad object.
 */
interface MediationInterstitialListener {
	void onInterstitialLoaded(Mediator mediator, Object ad);

	void onInterstitialFailed(Mediator mediator, Object ad, LVDOConstants.LVDOErrorCode errorCode);

	void onInterstitialShown(Mediator mediator, Object ad);

	void onInterstitialClicked(Mediator mediator, Object ad);

	void onInterstitialDismissed(Mediator mediator, Object ad);
}
