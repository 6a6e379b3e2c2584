/*
 * Adapts AppLovin's rewarded video callbacks to the rewarded listener. The rewardVerified flag,
 * cleared on each new ad and on rejection and set on verification, decides at hide time whether a
 * completion is reported before the dismissal. Playback and click events are only logged.
 */
package com.elmelia.ads.mediation;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Map;

/**
 * Passes AppLovin rewarded video events to the rewarded mediation listener. The reward is given
 * when the ad is closed after AppLovin verified it.
 */
class ApplovinRewardAdListener extends BaseAdListener implements AppLovinAdLoadListener, AppLovinAdRewardListener,
		AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

	/**
	 * Reset by each adReceived, so a verification from an earlier ad cannot reward the next one.
	 */
	private boolean rewardVerified;

	ApplovinRewardAdListener(Mediator mediator, Partner partner, MediationRewardVideoListener listener) {
		super(mediator, partner, listener);
	}

	@Override
	public void adReceived(AppLovinAd ad) {
		rewardVerified = false;
		onRewardedVideoLoaded(mMediator, ad);
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		ElmeliaLogger.d("ApplovinReward", "failedToReceiveAd: " + errorCode);
		onRewardedVideoFailed(mMediator, null, AppLovinInterstitialAdListener.errorCodeFrom(errorCode));
	}

	@Override
	public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
		// Only records the verification; completion is reported later, when the ad is hidden.
		rewardVerified = true;
	}

	@Override
	public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
		ElmeliaLogger.w("ApplovinReward", "userRewardRejected: " + response);
		// A rejection clears any earlier verification, so a hide after it reports only the
		// dismissal.
		rewardVerified = false;
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd ad) {
		ElmeliaLogger.d("ApplovinReward", "videoPlaybackBegan");
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
		ElmeliaLogger.d("ApplovinReward", "videoPlaybackEnded: " + percentViewed + "% fully: " + fullyWatched);
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {
		onRewardedVideoShown(mMediator, ad);
	}

	@Override
	public void adHidden(AppLovinAd ad) {
		// Completion is always reported before the dismissal, so the listener sees the reward
		// while the ad is still the current one.
		if (rewardVerified) {
			onRewardedVideoCompleted(mMediator, ad);
		}
		onRewardedVideoDismissed(mMediator, ad);
	}

	/**
	 * Clicks are logged but not forwarded to the rewarded listener.
	 */
	@Override
	public void adClicked(AppLovinAd ad) {
		ElmeliaLogger.d("ApplovinReward", "adClicked");
	}
}
