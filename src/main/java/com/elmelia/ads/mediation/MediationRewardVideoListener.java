package com.elmelia.ads.mediation;

/**
 * What a mediator tells the rewarded mediation manager; rewardedAd is the partner's own ad object.
 */
interface MediationRewardVideoListener {
	void onRewardedVideoLoaded(Mediator mediator, Object rewardedAd);

	void onRewardedVideoFailed(Mediator mediator, Object rewardedAd, LVDOConstants.LVDOErrorCode errorCode);

	void onRewardedVideoShown(Mediator mediator, Object rewardedAd);

	void onRewardedVideoShownError(Mediator mediator, Object rewardedAd, LVDOConstants.LVDOErrorCode errorCode);

	void onRewardedVideoDismissed(Mediator mediator, Object rewardedAd);

	void onRewardedVideoCompleted(Mediator mediator, Object rewardedAd);
}
