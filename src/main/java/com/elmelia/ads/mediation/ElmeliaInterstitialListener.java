/*
 * Routes Elmelia interstitial callbacks into the mediation layer for either a plain interstitial
 * or a rewarded video. The constructor overload chosen fixes the rewarded flag: a
 * MediationInterstitialListener selects interstitial reporting, and a MediationRewardVideoListener
 * selects rewarded reporting. Each interstitial event then calls the matching BaseAdListener
 * method with mMediator and the ad. The banner callbacks have empty bodies.
 */
package com.elmelia.ads.mediation;

public class ElmeliaInterstitialListener extends BaseAdListener implements AdListener2 {
	
	/**
	 * Assigned only in the constructors and never changed afterwards, so one instance reports
	 * every event in a single mode.
	 */
	private boolean rewarded;

	ElmeliaInterstitialListener(final Mediator mediator, final Partner mPartner, final MediationInterstitialListener mediationInterstitialListener) {
		super(mediator, mPartner, mediationInterstitialListener);
		rewarded = false;
	}

	ElmeliaInterstitialListener(final Mediator mediator, final Partner mPartner, final MediationRewardVideoListener mediationRewardVideoListener) {
		super(mediator, mPartner, mediationRewardVideoListener);
		rewarded = true;
	}
	@Override
	public void onBannerLoadAdSuccess(ElmeliaBanner elmeliaBanner) { }

	@Override
	public void onBannerLoadAdFailed(ElmeliaBanner elmeliaBanner, LVDOConstants.LVDOErrorCode lvdoErrorCode) { }

	@Override
	public void onBannerLoadAdClicked(ElmeliaBanner elmeliaBanner) { }

	@Override
	public void onBannerLoadAdClosed(ElmeliaBanner elmeliaBanner) { }

	@Override
	public void onInterstitialLoadAdSuccess(ElmeliaInterstitial elmeliaInterstitialAd) {
		// The same load event goes to a different BaseAdListener method depending on the mode
		// chosen at construction.
		if (rewarded) {
			onRewardedVideoLoaded(mMediator, elmeliaInterstitialAd);
		} else {
			onInterstitialLoaded(mMediator, elmeliaInterstitialAd);
		}
	}

	@Override
	public void onInterstitialLoadAdFailed(ElmeliaInterstitial elmeliaInterstitialAd, LVDOConstants.LVDOErrorCode lvdoErrorCode) {
		if (rewarded) {
			onRewardedVideoFailed(mMediator, elmeliaInterstitialAd, lvdoErrorCode);
		} else {
			onInterstitialFailed(mMediator, elmeliaInterstitialAd, lvdoErrorCode);
		}
	}

	@Override
	public void onInterstitialLoadAdClicked(ElmeliaInterstitial elmeliaInterstitialAd) {
		// Clicks are reported only in interstitial mode; a click on a rewarded ad reaches no
		// BaseAdListener method here.
		if (!rewarded) {
			onInterstitialClicked(mMediator, elmeliaInterstitialAd);
		}
	}

	@Override
	public void onInterstitialAdShown(ElmeliaInterstitial elmeliaInterstitialAd) {
		if (rewarded) {
			onRewardedVideoShown(mMediator, elmeliaInterstitialAd);
		} else {
			onInterstitialShown(mMediator, elmeliaInterstitialAd);
		}
	}

	@Override
	public void onInterstitialAdDismissed(ElmeliaInterstitial elmeliaInterstitialAd) {
		// A rewarded dismissal is reported as completion first and then as dismissal. No other
		// callback in this class reports completion, so every rewarded dismissal also counts as
		// completed.
		if (rewarded) {
			onRewardedVideoCompleted(mMediator, elmeliaInterstitialAd);
			onRewardedVideoDismissed(mMediator, elmeliaInterstitialAd);
		} else {
			onInterstitialDismissed(mMediator, elmeliaInterstitialAd);
		}
	}

}
