package com.elmelia.ads.mediation;

import android.view.View;

/**
 * What a mediator tells the banner mediation manager about its banner.
 */
interface MediationBannerListener {
	void onBannerAdLoaded(Mediator mediator, View view);

	void onBannerAdFailed(Mediator mediator, View view, LVDOConstants.LVDOErrorCode errorCode);

	void onBannerAdClicked(Mediator mediator, View view);

	void onBannerAdClosed(Mediator mediator, View view);
}
