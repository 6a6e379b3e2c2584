/*
 * Turns Smaato banner callbacks into calls on the one AbstractAdClientView given at construction.
 * A received banner becomes a received or failed ad, depending on its status. Opening the landing
 * page becomes a click.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

/**
 * Passes a Smaato banner's events to its ad view.
 */
public class BannerAdListener implements AdListenerInterface, BannerStateListener {

	private final AbstractAdClientView adClientView;

	public BannerAdListener(AbstractAdClientView adClientView) {
		this.adClientView = adClientView;
	}

	@Override
	public void onReceiveAd(AdDownloaderInterface sender, ReceivedBannerInterface receivedBanner) {
		// Only the ERROR status counts as a failure, and it passes the banner's own message; any
		// other status counts as a received ad.
		if (receivedBanner.getStatus() == BannerStatus.ERROR) {
			adClientView.notifyFailedToReceiveAd(receivedBanner.getErrorMessage());
		} else {
			adClientView.notifyReceivedAd();
		}
	}

	@Override
	public void onWillOpenLandingPage(BaseView view) {
		adClientView.notifyClickedAd();
	}

	/**
	 * Closing the landing page is not reported to the ad view.
	 */
	@Override
	public void onWillCloseLandingPage(BaseView view) {
	}
}
