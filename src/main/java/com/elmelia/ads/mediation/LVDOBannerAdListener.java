package com.elmelia.ads.mediation;

import android.view.View;

/**
 * Callbacks of an LVDOBannerAd. The loaded View is the banner the app adds to its layout.
 */
public interface LVDOBannerAdListener {
	void onBannerAdLoaded(View bannerView);

	void onBannerAdFailed(View bannerView, LVDOConstants.LVDOErrorCode errorCode);

	void onBannerAdClicked(View bannerView);

	void onBannerAdClosed(View bannerView);
}
