/*
 * Turns the first AppLovin native ad into a plain LinearLayout and reports it through the banner
 * path, since BaseAdListener treats native ads as banners. The view is built on the UI thread. If
 * the ad has an impression URL, the postback is dispatched there right before the loaded event. A
 * button click launches the ad's target and reports the whole layout as clicked.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;

/**
 * Shows the first AppLovin native ad loaded as a banner: title, description and a call to action
 * button that opens the ad's click target. The impression postback fires when the view is made.
 */
class ApplovinNativeAdListener extends BaseAdListener implements AppLovinNativeAdLoadListener {

	/**
	 * Used only to reach the postback service for the impression URL.
	 */
	private final AppLovinSdk sdk;
	/**
	 * Context used to build the views and to launch the click target.
	 */
	private final Context context;

	ApplovinNativeAdListener(Mediator mediator, Partner partner, MediationBannerListener listener, AppLovinSdk sdk, Context context) {
		super(mediator, partner, listener);
		this.sdk = sdk;
		this.context = context;
	}

	/**
	 * A null or empty list counts as no fill rather than an error; any ads after the first are
	 * ignored.
	 */
	@Override
	public void onNativeAdsLoaded(List nativeAds) {
		if (nativeAds == null || nativeAds.isEmpty()) {
			onNativeAdFailed(null, LVDOConstants.LVDOErrorCode.NO_FILL);
			return;
		}
		final AppLovinNativeAd ad = (AppLovinNativeAd) nativeAds.get(0);
		// Views must be created on the main thread, while this callback may arrive elsewhere.
		LVDOAdUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = buildView(ad);
				// The postback is skipped when the ad has no impression URL; the loaded event is
				// sent either way.
				if (!TextUtils.isEmpty(ad.getImpressionTrackingUrl())) {
					sdk.getPostbackService().dispatchPostbackAsync(ad.getImpressionTrackingUrl(), null);
				}
				onNativeLoaded(view);
			}
		});
	}

	@Override
	public void onNativeAdsFailedToLoad(int errorCode) {
		ElmeliaLogger.d("ApplovinNative", "onNativeAdsFailedToLoad: " + errorCode);
		onNativeAdFailed(null, AppLovinInterstitialAdListener.errorCodeFrom(errorCode));
	}

	/**
	 * Title, description and button are stacked vertically on white, with black and dark grey
	 * text.
	 */
	private View buildView(final AppLovinNativeAd ad) {
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setText(ad.getTitle());
		title.setTextColor(Color.BLACK);
		layout.addView(title);

		TextView description = new TextView(context);
		description.setText(ad.getDescriptionText());
		description.setTextColor(Color.DKGRAY);
		layout.addView(description);

		Button cta = new Button(context);
		cta.setText(ad.getCtaText());
		cta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is reported with the whole layout, the same view that was reported
				// loaded.
				ad.launchClickTarget(context);
				onNativeAdClicked(layout);
			}
		});
		layout.addView(cta);
		return layout;
	}
}
