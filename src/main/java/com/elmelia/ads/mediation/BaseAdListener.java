/*
 * Each constructor fills exactly one of the four format listeners and leaves the other three null.
 * Every forwarding method checks its own listener for null first, so an event of another format
 * does nothing. Banner and native methods pass the stored mMediator. The interstitial, rewarded
 * and preroll methods take the mediator as an argument, and subclasses pass mMediator.
 */
package com.elmelia.ads.mediation;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Base of the per-partner listener adapters. It holds the mediator and the one mediation listener
 * it was built with, and passes each event on with the mediator. An event for a format this
 * listener was not built for is dropped.
 */
abstract class BaseAdListener {
	/**
	 * Set once by the constructor. Subclasses pass it into every event and can cast it to their
	 * own mediator type.
	 */
	protected Mediator mMediator;
	protected Partner mPartner;

	/**
	 * Exactly one of these four is non-null, chosen by the constructor that was used.
	 */
	private MediationBannerListener bannerListener;
	private MediationInterstitialListener interstitialListener;
	private MediationRewardVideoListener rewardVideoListener;
	private MediationPrerollVideoListener prerollVideoListener;

	/**
	 * Banner form, also used by native adapters, whose events go to the banner listener.
	 */
	BaseAdListener(Mediator mediator, Partner partner, MediationBannerListener listener) {
		mMediator = mediator;
		mPartner = partner;
		bannerListener = listener;
	}

	BaseAdListener(Mediator mediator, Partner partner, MediationInterstitialListener listener) {
		mMediator = mediator;
		mPartner = partner;
		interstitialListener = listener;
	}

	BaseAdListener(Mediator mediator, Partner partner, MediationRewardVideoListener listener) {
		mMediator = mediator;
		mPartner = partner;
		rewardVideoListener = listener;
	}

	BaseAdListener(Mediator mediator, Partner partner, MediationPrerollVideoListener listener) {
		mMediator = mediator;
		mPartner = partner;
		prerollVideoListener = listener;
	}

	// banner

	void onBannerAdLoaded(View view) {
		// Silently ignored when this adapter was built for another format.
		if (bannerListener != null) bannerListener.onBannerAdLoaded(mMediator, view);
	}

	void onBannerAdFailed(View view, LVDOConstants.LVDOErrorCode errorCode) {
		if (bannerListener != null) bannerListener.onBannerAdFailed(mMediator, view, errorCode);
	}

	void onBannerAdClicked(View view) {
		if (bannerListener != null) bannerListener.onBannerAdClicked(mMediator, view);
	}

	void onBannerAdClosed(View view) {
		if (bannerListener != null) bannerListener.onBannerAdClosed(mMediator, view);
	}

	// native ads fill the banner slot, so they report as banners

	void onNativeLoaded(View view) {
		// Native events are renamed banner events, so a native adapter must be built with the
		// banner constructor or its events are lost.
		onBannerAdLoaded(view);
	}

	void onNativeAdFailed(View view, LVDOConstants.LVDOErrorCode errorCode) {
		onBannerAdFailed(view, errorCode);
	}

	void onNativeAdClicked(View view) {
		onBannerAdClicked(view);
	}

	// interstitial

	void onInterstitialLoaded(Mediator mediator, Object ad) {
		// From here on the mediator is an argument instead of mMediator, though the adapters shown
		// always pass mMediator.
		if (interstitialListener != null) interstitialListener.onInterstitialLoaded(mediator, ad);
	}

	void onInterstitialFailed(Mediator mediator, Object ad, LVDOConstants.LVDOErrorCode errorCode) {
		if (interstitialListener != null) interstitialListener.onInterstitialFailed(mediator, ad, errorCode);
	}

	void onInterstitialShown(Mediator mediator, Object ad) {
		if (interstitialListener != null) interstitialListener.onInterstitialShown(mediator, ad);
	}

	void onInterstitialClicked(Mediator mediator, Object ad) {
		if (interstitialListener != null) interstitialListener.onInterstitialClicked(mediator, ad);
	}

	void onInterstitialDismissed(Mediator mediator, Object ad) {
		if (interstitialListener != null) interstitialListener.onInterstitialDismissed(mediator, ad);
	}

	// rewarded video

	void onRewardedVideoLoaded(Mediator mediator, Object ad) {
		if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoLoaded(mediator, ad);
	}

	void onRewardedVideoFailed(Mediator mediator, Object ad, LVDOConstants.LVDOErrorCode errorCode) {
		if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoFailed(mediator, ad, errorCode);
	}

	void onRewardedVideoShown(Mediator mediator, Object ad) {
		if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoShown(mediator, ad);
	}

	/**
	 * The partner gives no reason for a failed display, so it is reported as INTERNAL_ERROR.
	 */
	void onRewardedVideoShownError(Mediator mediator, Object ad) {
		// Pass-through to the rewarded listener; the error code is fixed because no other is
		// available here.
		if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoShownError(mediator, ad, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
	}

	void onRewardedVideoCompleted(Mediator mediator, Object ad) {
		if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoCompleted(mediator, ad);
	}

	void onRewardedVideoDismissed(Mediator mediator, Object ad) {
		if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoDismissed(mediator, ad);
	}

	// preroll

	void onPrerollAdLoaded(Mediator mediator, View view) {
		if (prerollVideoListener != null) prerollVideoListener.onPrerollAdLoaded(mediator, view);
	}

	void onPrerollAdFailed(Mediator mediator, View view, LVDOConstants.LVDOErrorCode errorCode) {
		if (prerollVideoListener != null) prerollVideoListener.onPrerollAdFailed(mediator, view, errorCode);
	}

	void onPrerollAdShown(Mediator mediator, View view) {
		if (prerollVideoListener != null) prerollVideoListener.onPrerollAdShown(mediator, view);
	}

	void onPrerollAdClicked(Mediator mediator, View view) {
		if (prerollVideoListener != null) prerollVideoListener.onPrerollAdClicked(mediator, view);
	}

	void onPrerollAdCompleted(Mediator mediator, View view) {
		if (prerollVideoListener != null) prerollVideoListener.onPrerollAdCompleted(mediator, view);
	}

	/**
	 * The three main-content methods report the player of the publisher's own video, not the ad,
	 * to the preroll listener.
	 */
	void onMainContentPrepared(Mediator mediator, MediaPlayer mediaPlayer) {
		if (prerollVideoListener != null) prerollVideoListener.onMainContentPrepared(mediator, mediaPlayer);
	}

	void onMainContentCompleted(Mediator mediator, MediaPlayer mediaPlayer) {
		if (prerollVideoListener != null) prerollVideoListener.onMainContentCompleted(mediator, mediaPlayer);
	}

	void onMainContentFailed(Mediator mediator, MediaPlayer mediaPlayer, int what) {
		if (prerollVideoListener != null) prerollVideoListener.onMainContentFailed(mediator, mediaPlayer, what);
	}
}
