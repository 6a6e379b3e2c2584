/*
 * Drives a preroll video ad and then the main content video. load hands the request to the base
 * manager's mediation. Mediator callbacks report fill or no-fill back to it, and once a winner is
 * selected the listener learns the ad is loaded. showAd displays the winner, or without one
 * reports NO_FILL and starts the main content. After the ad completes, or fails after loading was
 * reported, the main content plays either in a fullscreen dialog or inside the preroll ad view.
 * clear destroys the main content player held in contentPlayer.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.MediaController;
import android.widget.RelativeLayout;

class PrerollMediationManager extends BaseMediationManager implements MediationPrerollVideoListener {

    private PrerollAdListener adListener;
    private PreRollVideoAd prerollAd;
    private AbstractContentVideoPlayer contentPlayer;
    /**
     * Set when the loaded callback reaches the listener, and cleared after a failure that started
     * the main content, so a repeated winner selection does not report loaded again.
     */
    private boolean prerollShown = false;

    PrerollMediationManager(Context context, PreRollVideoAd prerollAd, boolean mainContentFullscreen) {
        super(context);
        this.prerollAd = prerollAd;
        this.mainContentFullscreen = mainContentFullscreen;
    }

    void setPrerollAd(PreRollVideoAd prerollAd) {
        this.prerollAd = prerollAd;
    }

    void load(Context context, LVDOAdRequest adRequest, String adUnit, LVDOAdSize adSize, String contentUri,
                    MediaController mediaController, PrerollAdListener listener) {
        adType = "preroll";
        this.mediaController = mediaController;
        adListener = listener;
        super.requestAdWithController(context, adRequest, adUnit, adSize, contentUri, this.mediaController);
    }

    @Override
    public void onPrerollAdLoaded(Mediator mediator, View prerollView) {
        // In prefetch mode this partner's in-progress flag is cleared when it loads; a failure
        // clears the flag in every mode.
        if (isPrefetch()) {
            MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
        }
        onMediatorFill(mediator);
        onAdResponse(mediator, prerollView);
    }

    @Override
    public void onPrerollAdClicked(Mediator mediator, View prerollView) {
        ElmeliaLogger.d("medlogs", "Preroll Clicked from : " + mediator);
        // The click is tracked against the mediator that reported it before the listener hears of
        // it.
        LVDOAdUtil.trackEvent(mediator, LVDOConstants.AuctionResult.CLICK_IMPRESSION.getValue());
        if (adListener != null) {
            adListener.onPrerollAdClicked(prerollView);
        }
    }

    @Override
    public void onPrerollAdFailed(Mediator mediator, View prerollView, LVDOConstants.LVDOErrorCode error) {
        MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
        onMediatorNoFill(mediator, error);
        onAdResponse(mediator, prerollView);
    }

    @Override
    public void onPrerollAdCompleted(Mediator mediator, View prerollView) {
        ElmeliaLogger.d("medlogs", "Preroll Ad Completed for partner..." + mediator);
        MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
        if (adListener != null) {
            adListener.onPrerollAdCompleted(prerollView);
        }
        // The main content starts 100 ms after the ad completes. mainContentFullscreen chooses the
        // fullscreen dialog over inline playback.
        LVDOAdUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                ElmeliaLogger.d("testlogs", "Requesting to...Main content");
                if (mainContentFullscreen) {
                    createFullScreenContent();
                } else {
                    showInlineContent();
                }
            }
        }, 100L);
    }

    @Override
    public void onMainContentPrepared(Mediator mediator, MediaPlayer mediaPlayer) {
        if (adListener != null) {
            adListener.onPrepareMainContent(mediaPlayer);
        }
    }

    @Override
    public void onMainContentCompleted(Mediator mediator, MediaPlayer mediaPlayer) {
        if (adListener != null) {
            adListener.onCompleteMainContent(mediaPlayer);
        }
    }

    @Override
    public void onMainContentFailed(Mediator mediator, MediaPlayer mediaPlayer, int what) {
        if (adListener != null) {
            adListener.onErrorMainContent(mediaPlayer, what);
        }
    }

    @Override
    public void onPrerollAdShown(Mediator mediator, View prerollView) {
        ElmeliaLogger.v("PrerollMediationManager", "onPrerollAdShown()");
        if (adListener != null) {
            adListener.onPrerollAdShown(prerollView);
        }
    }

    @Override
    protected void onWinnerSelected(Mediator mediator) {
        ElmeliaLogger.v("prefetch_preroll", "Preroll Mediation manager... load ad to show.  main content uri: " + contentUri);
        if (prerollAd != null && !prerollShown) {
            prerollShown = true;
            prerollAd.refreshExpiry();
            if (adListener != null) {
                adListener.onPrerollAdLoaded(prerollAd);
            }
        }
    }

    @Override
    protected void releaseMediator(LVDOConstants.LVDOErrorCode errorCode, Mediator mediator) {
        super.releaseMediator(errorCode, mediator);
        ElmeliaLogger.v("prefetch_preroll", "Ad is failed to play.." + errorCode.toString() + "...is Ad shown..." + prerollShown);
        // Both branches report the failure. Only when the loaded callback had already gone out
        // does the main content start and prerollShown reset; a failure before that point starts
        // no content.
        if (prerollShown) {
            notifyFailed(prerollAd, errorCode);
            playMainContent();
            prerollShown = false;
        } else {
            notifyFailed(prerollAd, errorCode);
        }
    }

    @Override
    protected void onMediatorAdded(Partner partner, Mediator mediator) {
        ListenerBinder.bindPrerollListener(mediator, this);
    }

    @Override
    public void clear() {
        // Mediators are destroyed and their in-progress flags cleared only when the list is
        // non-empty. The preroll views and the content player are then torn down each on its own
        // null check.
        if (mediators != null && !mediators.isEmpty()) {
            LVDOAdUtil.destroyMediators(mediators);
            MediationStateManager.clearAdRequestInProgress(mediators, adType);
        }
        if (prerollAd != null) {
            prerollAd.removeAllViews();
        }
        if (contentPlayer != null) {
            contentPlayer.destroy();
        }
    }

    /**
     * The listener is called on the UI thread, and adListener is read only when the task runs, so
     * a listener set or cleared in between decides who hears the failure.
     */
    private void notifyFailed(final View prerollView, final LVDOConstants.LVDOErrorCode errorCode) {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onPrerollAdFailed(prerollView, errorCode);
                }
            }
        });
    }

    /**
     * Used after a failure that follows the loaded callback and when showAd has no ready winner.
     * It chooses fullscreen or inline the same way onPrerollAdCompleted does, but without that
     * method's 100 ms delay.
     */
    void playMainContent() {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ElmeliaLogger.d("testlogs", "Requesting to play Main content");
                if (mainContentFullscreen) {
                    createFullScreenContent();
                } else {
                    showInlineContent();
                }
            }
        });
    }

    /**
     * Each call builds a new fullscreen dialog that holds a newly prepared content player.
     */
    private void createFullScreenContent() {

        Dialog fullScreenDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Remove dialog title bar
        fullScreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(params);
        prepareMainContent();
        // If the player already has a parent, all of that parent's children are removed, not only
        // the player, because a view can belong to only one parent.
        ViewGroup parentView = (ViewGroup)contentPlayer.getParent();
        if (parentView != null) {
            parentView.removeAllViews();
        }
        container.addView(contentPlayer);
        fullScreenDialog.setContentView(container);
        // Dismissing the dialog reports completion with a null MediaPlayer and then destroys the
        // player.
        fullScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ElmeliaLogger.d("PrerollMediationManager", "Fullscreen Dialog dismissed");
                if (adListener != null) {
                    adListener.onCompleteMainContent(null);
                }
                if (contentPlayer != null) {
                    contentPlayer.destroy();
                }
            }
        });
        // The dialog is shown only when isContextGone() is false.
        if (!isContextGone()) {
            ElmeliaLogger.i("PrerollMediationManager", "createFullScreenContent()");
            fullScreenDialog.show();
        }
    }

    /**
     * A null context counts as gone and any non-Activity context as present. For an Activity, API
     * 17 and later also checks isDestroyed, which older versions lack.
     */
    private boolean isContextGone() {
        boolean isContextGone = true;
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isContextGone = activity.isDestroyed() || activity.isFinishing();
                } else {
                    isContextGone = activity.isFinishing();
                }
            } else {
                isContextGone = false;
            }
        }
        return isContextGone;
    }

    /**
     * Replaces whatever the preroll ad view holds with the content player, so the content plays in
     * the ad's place.
     */
    private void showInlineContent() {
        prepareMainContent();
        prerollAd.removeAllViews();
        prerollAd.addView(contentPlayer);
    }

    /**
     * Each call creates a new player into contentPlayer, centred and filling its parent. It starts
     * playing only while the context is not gone; otherwise it is created and laid out but left
     * idle.
     */
    private void prepareMainContent() {
        contentPlayer = AbstractContentVideoPlayer.create(context, adListener, contentUri);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentPlayer.setLayoutParams(params);
        ElmeliaLogger.d("PrerollMediationManager", "renderMainContentVideo attempt to play: " + contentUri);
        if (!isContextGone()) {
            ElmeliaLogger.d("PrerollMediationManager", "renderMainContentVideo attempt to play (activity still inview): " + contentUri);
            contentPlayer.play();
        }
    }

    void showAd() {
        // Show ad from prefetch
        if (winner != null && winner.isAdReadyToShow()) {
            ElmeliaLogger.v("prefetch_preroll", "Showing ad from prefetch queue for partner ::" + winner);
            LVDOAdUtil.trackEvent(winner, LVDOConstants.AuctionResult.VIEW_IMPRESSION.getValue());
            ChocolateInternal.recordImpression(context, adType, capInterval, capLimit);
            winner.showPreRollAd(prerollAd);
        } else {
            ElmeliaLogger
                    .v("prefetch_preroll", "Prefetch ad is no fill leads to play main content. ");
            notifyFailed(prerollAd, LVDOConstants.LVDOErrorCode.NO_FILL);
            playMainContent();
        }
    }

    /**
     * Only stores state; unlike load, this requests no ad.
     */
    void initialize(Context context, LVDOAdSize adSize, String contentUri,
                    MediaController mediaController, PrerollAdListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.contentUri = contentUri;
        this.mediaController = mediaController;
        this.adListener = listener;
    }

    void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    void setAdListener(PrerollAdListener adListener) {
        this.adListener = adListener;
    }

}
