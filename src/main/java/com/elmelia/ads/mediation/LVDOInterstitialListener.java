/*
 * Declares the five interstitial events an app can receive, each given the ad it concerns; only a
 * failure also carries an error code.
 */
package com.elmelia.ads.mediation;

/**
 * Callbacks of an LVDOInterstitialAd, given on the UI thread.
 */
public interface LVDOInterstitialListener {
	void onInterstitialLoaded(LVDOInterstitialAd interstitialAd);

	void onInterstitialFailed(LVDOInterstitialAd interstitialAd, LVDOConstants.LVDOErrorCode errorCode);

	void onInterstitialShown(LVDOInterstitialAd interstitialAd);

	void onInterstitialClicked(LVDOInterstitialAd interstitialAd);

	void onInterstitialDismissed(LVDOInterstitialAd interstitialAd);
}
