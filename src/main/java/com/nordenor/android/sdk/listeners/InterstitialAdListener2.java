/*
 * Maps the Smaato interstitial lifecycle onto one AbstractAdClientView. Ready to show becomes a
 * received ad, opening the landing page a click, closing a closed ad, and a load failure a failed
 * ad.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.smaato.soma.interstitial.InterstitialAdListener;

/**
 * Passes a Smaato interstitial's events to its ad view.
 */
public class InterstitialAdListener2 implements InterstitialAdListener {

	private final AbstractAdClientView adClientView;

	public InterstitialAdListener2(AbstractAdClientView adClientView) {
		this.adClientView = adClientView;
	}

	public void onFailedToReceiveAd(AbstractAdClientView view, String error) {
		view.notifyFailedToReceiveAd(error);
	}

	@Override
	public void onReadyToShow() {
		adClientView.notifyReceivedAd();
	}

	/**
	 * Showing is not reported to the ad view.
	 */
	@Override
	public void onWillShow() {
	}

	@Override
	public void onWillOpenLandingPage() {
		adClientView.notifyClickedAd();
	}

	@Override
	public void onWillClose() {
		adClientView.notifyClosedAd();
	}

	@Override
	public void onFailedToLoadAd() {
		// This callback carries no reason, so a fixed message is passed as the error.
		onFailedToReceiveAd(adClientView, "Smaato interstitial failed to load");
	}
}
