/*
 * Full screen view: loadFromAdapter asks the adapter for an interstitial and keeps it. show
 * displays the interstitial only after the load has been reported through notifyReceivedAd.
 * Releasing the adapter also destroys the kept interstitial.
 */
package com.nordenor.android.sdk.view;

import android.content.Context;

import com.nordenor.android.sdk.networks.adapters.AdNetworkAdapter;
import com.nordenor.android.sdk.type.AdType;

/**
 * Full screen ad: load, then show once isAdLoaded().
 */
public class AdClientInterstitial extends AbstractAdClientView {

	private ProvidedInterstitialView interstitialView;

	public AdClientInterstitial(Context context) {
		super(context);
	}

	@Override
	protected AdType getDefaultAdType() {
		return AdType.INTERSTITIAL;
	}

	@Override
	protected void loadFromAdapter(AdNetworkAdapter adapter, AdType adType) throws Exception {
		interstitialView = adapter.getProvidedInterstitial(getContext(), this);
		if (interstitialView == null) {
			// The message names the network and the format, for example "SMAATO can't show
			// INTERSTITIAL".
			notifyFailedToReceiveAd(adapter.getAdNetworkType() + " can't show " + adType);
		}
	}

	public void show() {
		if (isAdLoaded() && interstitialView != null) {
			interstitialView.showAd();
		}
	}

	@Override
	protected void releaseAdapter() {
		super.releaseAdapter();
		// The interstitial is destroyed and the reference cleared, so show does nothing until a
		// new one loads.
		if (interstitialView != null) {
			interstitialView.destroy();
			interstitialView = null;
		}
	}
}
