package com.elmelia.ads.mediation;

/**
 * Callbacks of an LVDORewardedAd, given to the app on the UI thread.
 */
public interface RewardedAdListener {
	void onRewardedVideoLoaded(LVDORewardedAd lvdoRewardedAd);

	void onRewardedVideoFailed(LVDORewardedAd lvdoRewardedAd, LVDOConstants.LVDOErrorCode errorCode);

	void onRewardedVideoShown(LVDORewardedAd lvdoRewardedAd);

	void onRewardedVideoShownError(LVDORewardedAd lvdoRewardedAd, LVDOConstants.LVDOErrorCode errorCode);

	void onRewardedVideoDismissed(LVDORewardedAd lvdoRewardedAd);

	void onRewardedVideoCompleted(LVDORewardedAd lvdoRewardedAd);
}
