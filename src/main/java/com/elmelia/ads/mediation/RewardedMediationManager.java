/*
 * Runs mediation for a rewarded video ad and passes each partner event on to a RewardedAdListener
 * on the UI thread. load starts the base manager's request. Partner load and failure callbacks
 * feed onMediatorFill or onMediatorNoFill and then onAdResponse, which lead on to onWinnerSelected
 * or releaseMediator. Those two share winnerSelected, so the listener hears either loaded or
 * failed just once per manager. showRewardedAd shows the winner, and the shown, dismissed and
 * completed callbacks record impressions, clear request flags and send the reward.
 */
package com.elmelia.ads.mediation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class RewardedMediationManager extends BaseMediationManager implements MediationRewardVideoListener {

    private LVDORewardedAd rewardedAd;
    private RewardedAdListener adListener;
    private boolean winnerSelected;
    /**
     * Reward parameters are copied at show time so completion can send them; they are built at
     * completion instead if show never ran.
     */
    private List<String> rewardTypes;

    RewardedMediationManager(Context context, LVDORewardedAd rewardedAd) {
        super(context);
        this.context = context;
        this.rewardedAd = rewardedAd;
    }

    void load(LVDOAdRequest adRequest, String adUnit, RewardedAdListener listener) {
        adType = "rewardvideo";
        adListener = listener;
        super.requestRewarded(context, adRequest, adUnit);
    }

    void setAdListener(RewardedAdListener adListener) {
        this.adListener = adListener;
    }

    void showRewardedAd() {
        // Any path that does not reach winner.showRewardedAd ends in releaseMediator with
        // INTERNAL_ERROR. That covers a winner that is not ready and any exception, such as one
        // from a null winner. Once winnerSelected is set, that release runs the base cleanup but
        // sends no failure callback.
        try {
            if (rewardedAd != null) {
                rewardTypes = new ArrayList<>(rewardedAd.buildRewardParams());
            }
            if (winner.isAdReadyToShow()) {
                winner.showRewardedAd();
                return;
            }
        } catch (Exception ex) {
            ElmeliaLogger.e("RewardedMediationManager", "showRewardedAd() failed", ex);
        }
        // Show ad error case
        releaseMediator(LVDOConstants.LVDOErrorCode.INTERNAL_ERROR, winner);
    }

    @Override
    protected void onWinnerSelected(Mediator mediator) {
        // Whichever of onWinnerSelected and releaseMediator runs first sets the flag and sends the
        // only load outcome. With a null rewardedAd the flag is already set here, so the
        // releaseMediator call below runs the base cleanup but sends no failure callback.
        if (!winnerSelected) {
            winnerSelected = true;
            if (rewardedAd == null) {
                ElmeliaLogger.e("medlogs", "loadAdForShow() failed since mLvdoRewardedAd is null");
                releaseMediator(LVDOConstants.LVDOErrorCode.INTERNAL_ERROR, mediator);
            } else {
                rewardedAd.startExpiryTimer();
                ElmeliaLogger.d("medlogs", "Rewarded AD Winner from : " + mediator);
                LVDOAdUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            adListener.onRewardedVideoLoaded(rewardedAd);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void releaseMediator(final LVDOConstants.LVDOErrorCode errorCode, Mediator mediator) {
        super.releaseMediator(errorCode, mediator);
        if (!winnerSelected) {
            winnerSelected = true;
            ElmeliaLogger.d("medlogs", "Reward AD Error From : " + errorCode);
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onRewardedVideoFailed(rewardedAd, errorCode);
                    }
                }
            });
        }
    }

    @Override
    protected void onMediatorAdded(Partner partner, Mediator mediator) {
        ListenerBinder.bindRewardListener(mediator, this);
    }

    @Override
    protected void clear() {
        if (mediators != null && !mediators.isEmpty()) {
            LVDOAdUtil.destroyMediators(mediators);
            MediationStateManager.clearAdRequestInProgress(mediators, adType);
        }
        // The posted tasks read adListener only when they run, so tasks already posted to the UI
        // thread find a null listener and report nothing.
        rewardedAd = null;
        adListener = null;
    }

    /**
     * Resumes the winner, while pause() pauses it. Both skip a null winner.
     */
    public void resume() {
        if (winner != null) {
            winner.resume();
        }
    }

    public void pause() {
        if (winner != null) {
            winner.pause();
        }
    }

    @Override
    public void onRewardedVideoLoaded(Mediator mediator, Object rewardedAdObject) {
        if (isPrefetch()) {
            MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
        }
        // Wrapped so that a failure inside onMediatorFill is logged and onAdResponse still runs;
        // the failure callback below does the same with onMediatorNoFill.
        try {
            onMediatorFill(mediator);
        } catch (Exception ex) {
            ElmeliaLogger
                    .e("RewardedMediationManager", "onRewardedVideoLoaded() failed. mediator: "
                            + mediator + " rewardAd: " + rewardedAdObject, ex);
        }
        onAdResponse(mediator, null);
    }

    @Override
    public void onRewardedVideoFailed(Mediator mediator, Object rewardedAdObject, LVDOConstants.LVDOErrorCode error) {
        MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
        try {
            onMediatorNoFill(mediator, error);
        } catch (Exception ex) {
            ElmeliaLogger
                    .e("RewardedMediationManager", "onRewardedVideoFailed() failed. mediator: "
                                    + mediator + " rewardAd: " + rewardedAdObject + " errorCode: " + error,
                            ex);
        }
        onAdResponse(mediator, null);
    }

    @Override
    public void onRewardedVideoShown(Mediator mediator, Object rewardedAdObject) {
        try {
            // The impression is recorded against capInterval and capLimit and is tracked on the
            // winner, not on the mediator that reported the show.
            ChocolateInternal.recordImpression(context, adType, capInterval, capLimit);
            ElmeliaLogger.d("medlogs", "Rewarded Ad Shown from : " + mediator);
            LVDOAdUtil.trackEvent(winner, LVDOConstants.AuctionResult.VIEW_IMPRESSION.getValue());
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onRewardedVideoShown(rewardedAd);
                    }
                }
            });
        } catch (Exception ex) {
            ElmeliaLogger.e("RewardedMediationManager",
                    "onRewardedVideoShown() failed. mediator: " + mediator + " rewardAd: " + rewardedAdObject, ex);
        }
    }

    @Override
    public void onRewardedVideoShownError(Mediator mediator, Object rewardedAdObject, final LVDOConstants.LVDOErrorCode error) {
        ElmeliaLogger.d("medlogs", "Rewarded Ad Shown Error From : " + mediator);
        MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onRewardedVideoShownError(rewardedAd, error);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoDismissed(Mediator mediator, Object rewardedAdObject) {
        ElmeliaLogger.d("medlogs", "Rewarded Ad Dismissed from : " + mediator);
        MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
        // Dismissal clears the static prefetch partner on LVDORewardedAd as well as this partner's
        // in-progress flag.
        LVDORewardedAd.setPrefetchPartner(null);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onRewardedVideoDismissed(rewardedAd);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoCompleted(Mediator mediator, Object rewardedAdObject) {
        try {
            // Built here only if showRewardedAd did not build it. It stays null when there is no
            // rewarded ad.
            if (rewardTypes == null) {
                rewardTypes = rewardedAd != null ? rewardedAd.buildRewardParams() : null;
            }
            ElmeliaLogger.d("medlogs", "Rewarded Completed from : " + mediator);
            // The reward goes out with the reward parameters and s2sEnabled before the listener
            // hears of completion. If anything here throws, the exception is logged and the
            // listener is not called.
            LVDOAdUtil.sendRewardCallback(mediator, rewardTypes, s2sEnabled);
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        ElmeliaLogger.d("RewardedMediationManager",
                                "mLvdoRewardedAdListener: " + adListener);
                        adListener.onRewardedVideoCompleted(rewardedAd);
                    }
                }
            });
        } catch (Exception ex) {
            ElmeliaLogger.e("RewardedMediationManager",
                    "onRewardedVideoCompleted() failed. mediator: " + mediator + " rewardAd: " + rewardedAdObject, ex);
        }
    }
}
