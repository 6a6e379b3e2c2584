/*
 * Adapts InMobi interstitial callbacks to the mediation layer, serving both plain interstitials
 * and rewarded videos. The constructor overload chosen fixes isRewardedAd, and each load, fail,
 * show and dismiss event is routed to the matching interstitial or rewarded-video method of
 * BaseAdListener. A reward flag set between display and dismissal decides whether a completion is
 * reported before the dismissal.
 */
package com.elmelia.ads.mediation;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

class InMobiInterstitialListener extends BaseAdListener implements InMobiInterstitial.InterstitialAdListener2 {
    /**
     * Fixed at construction: true only when built with a MediationRewardVideoListener; selects
     * which callback family every event uses.
     */
    private boolean isRewardedAd;
    /**
     * Cleared in onAdDisplayed and set by onAdRewardActionCompleted, so it reflects only the
     * display currently on screen.
     */
    private boolean isRewardedAdComplete;

    InMobiInterstitialListener(Mediator mediator, Partner partner, MediationInterstitialListener listener) {
        super(mediator, partner, listener);
        isRewardedAd = false;
    }

    InMobiInterstitialListener(Mediator mediator, Partner partner, MediationRewardVideoListener listener) {
        super(mediator, partner, listener);
        isRewardedAd = true;
    }

    private static final String TAG = "InMobiInterListener";

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        if (isRewardedAd)
            onRewardedVideoLoaded(mMediator, inMobiInterstitial);
        else
            onInterstitialLoaded(mMediator, inMobiInterstitial);
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        ElmeliaLogger.d(TAG, "onAdLoadFailed " + inMobiAdRequestStatus.getMessage());
        LVDOConstants.LVDOErrorCode errorCode;
        // Three InMobi status codes have direct equivalents; every other code, present or future,
        // becomes INTERNAL_ERROR. For example, NO_FILL maps to NO_FILL, while a timeout status
        // falls to the default.
        switch (inMobiAdRequestStatus.getStatusCode()) {
            case REQUEST_INVALID:
                errorCode = LVDOConstants.LVDOErrorCode.INVALID_REQUEST;
                break;
            case NETWORK_UNREACHABLE:
                errorCode = LVDOConstants.LVDOErrorCode.NETWORK_ERROR;
                break;
            case NO_FILL:
                errorCode = LVDOConstants.LVDOErrorCode.NO_FILL;
                break;
            default:
                errorCode = LVDOConstants.LVDOErrorCode.INTERNAL_ERROR;
                break;
        }
        if (isRewardedAd)
            onRewardedVideoFailed(mMediator, inMobiInterstitial, errorCode);
        else
            onInterstitialFailed(mMediator, inMobiInterstitial, errorCode);
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        ElmeliaLogger.d(TAG, "onAdRewardActionCompleted");
        isRewardedAdComplete = true;
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        ElmeliaLogger.d(TAG, "onAdDisplayFailed");
        // Only rewarded ads report a display failure; for a plain interstitial the event is logged
        // and nothing else happens.
        if (isRewardedAd)
            onRewardedVideoShownError(mMediator, inMobiInterstitial);
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        // Reset here so a reward earned during an earlier display cannot mark this one as
        // completed.
        isRewardedAdComplete = false;
        if (isRewardedAd)
            onRewardedVideoShown(mMediator, inMobiInterstitial);
        else
            onInterstitialShown(mMediator, inMobiInterstitial);
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        ElmeliaLogger.d(TAG, "onAdDismissed");
        if (isRewardedAd) {
            // Completion is sent before dismissal, and only if the reward action fired during this
            // display; otherwise the listener gets only the dismissal.
            if (isRewardedAdComplete)
                onRewardedVideoCompleted(mMediator, inMobiInterstitial);
            onRewardedVideoDismissed(mMediator, inMobiInterstitial);
        } else {
            onInterstitialDismissed(mMediator, inMobiInterstitial);
        }
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        ElmeliaLogger.d(TAG, "onUserLeftApplication");
        // Leaving the app is counted as an interstitial click; rewarded ads report no click from
        // this callback.
        if (!isRewardedAd) {
            onInterstitialClicked(mMediator, inMobiInterstitial);
        }
    }

}
