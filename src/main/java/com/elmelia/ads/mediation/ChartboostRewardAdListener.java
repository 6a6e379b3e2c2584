/*
 * Receives Chartboost's rewarded video callbacks through a delegate object instead of implementing
 * them itself. The delegate forwards each event to BaseAdListener, using the Chartboost location
 * string as the ad object. Load failures are converted by ChartboostMediator.errorCodeFrom.
 */
package com.elmelia.ads.mediation;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

/**
 * Passes Chartboost rewarded video events to the rewarded mediation listener through the
 * delegate in rewardListener, which the mediator hands to Chartboost.
 */
class ChartboostRewardAdListener extends BaseAdListener {

	/**
	 * Built together with the listener and read by the mediator. Callbacks not overridden here
	 * keep ChartboostDelegate's default behaviour.
	 */
	final ChartboostDelegate rewardListener = new ChartboostDelegate() {
		@Override
		public void didCacheRewardedVideo(String location) {
			// The location name stands in for the ad object in every event this delegate sends.
			onRewardedVideoLoaded(mMediator, location);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			ElmeliaLogger.d("ChartboostReward", "didFailToLoadRewardedVideo: " + error);
			onRewardedVideoFailed(mMediator, location, ChartboostMediator.errorCodeFrom(error));
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			onRewardedVideoShown(mMediator, location);
		}

		// The reward amount is not passed on; the listener only learns that the video completed.
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			onRewardedVideoCompleted(mMediator, location);
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			onRewardedVideoDismissed(mMediator, location);
		}
	};

	ChartboostRewardAdListener(Mediator mediator, Partner partner, MediationRewardVideoListener listener) {
		super(mediator, partner, listener);
	}
}
