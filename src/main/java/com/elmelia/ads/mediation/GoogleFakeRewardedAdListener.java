package com.elmelia.ads.mediation;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Listener of the rewarded video Google loads ahead of time in nativePrefetch. No auction waits
 * for that load, so its events are only logged; loadRewardedAd sets the real listener.
 */
class GoogleFakeRewardedAdListener implements RewardedVideoAdListener {

	private static final String TAG = "GooglePrefetchReward";

	@Override
	public void onRewardedVideoAdLoaded() {
		ElmeliaLogger.d(TAG, "prefetched rewarded video loaded");
	}

	@Override
	public void onRewardedVideoAdOpened() {
		ElmeliaLogger.d(TAG, "onRewardedVideoAdOpened");
	}

	@Override
	public void onRewardedVideoStarted() {
		ElmeliaLogger.d(TAG, "onRewardedVideoStarted");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		ElmeliaLogger.d(TAG, "onRewardedVideoAdClosed");
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		ElmeliaLogger.d(TAG, "onRewarded");
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		ElmeliaLogger.d(TAG, "onRewardedVideoAdLeftApplication");
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		ElmeliaLogger.d(TAG, "prefetch failed: " + GoogleMediatorHelper.errorCodeFrom(errorCode));
	}

	@Override
	public void onRewardedVideoCompleted() {
		ElmeliaLogger.d(TAG, "onRewardedVideoCompleted");
	}
}
