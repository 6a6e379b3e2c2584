package com.nordenor.android.sdk.view;

/**
 * A full screen ad loaded by a network adapter; showAd displays it once loaded.
 */
public abstract class ProvidedInterstitialView {

	private Object ad;

	public ProvidedInterstitialView(Object ad) {
		this.ad = ad;
	}

	public abstract void showAd();

	public void destroy() {
		ad = null;
	}
}
