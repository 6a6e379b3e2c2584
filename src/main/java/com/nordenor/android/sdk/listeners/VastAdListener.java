/*
 * Maps the Smaato VAST video lifecycle onto one AbstractAdClientView in the same way as the
 * interstitial listener, and also reports when the video has been watched.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.smaato.soma.video.VASTAdListener;

/**
 * Passes a Smaato video's events to its ad view. A video closed after it was shown counts as
 * watched.
 */
public class VastAdListener implements VASTAdListener {

	private final AbstractAdClientView adClientView;
	/**
	 * Set when onWillShow fires; onWillClose reads it to decide whether to report a watch.
	 */
	private boolean shown;

	public VastAdListener(AbstractAdClientView adClientView) {
		this.adClientView = adClientView;
	}

	public void onFailedToReceiveAd(AbstractAdClientView view, String error) {
		view.notifyFailedToReceiveAd(error);
	}

	@Override
	public void onReadyToShow() {
		adClientView.notifyReceivedAd();
	}

	@Override
	public void onWillShow() {
		shown = true;
	}

	@Override
	public void onWillOpenLandingPage() {
		adClientView.notifyClickedAd();
	}

	@Override
	public void onWillClose() {
		// A close with no earlier show reports only the closed ad; otherwise the watch is reported
		// before the close.
		if (shown) {
			adClientView.notifyWatched();
		}
		adClientView.notifyClosedAd();
	}

	@Override
	public void onFailedToLoadAd() {
		onFailedToReceiveAd(adClientView, "Smaato video failed to load");
	}
}
