/*
 * Adapts the YouAPPi SDK's interstitial and rewarded video ads to the mediation listener
 * callbacks. The constructor calls init, which runs at most once per process because of a static
 * flag; the first time, it picks an access token from the partner's keys and posts YouAPPi.init to
 * the UI thread. Each load, also on the UI thread, creates an SDK ad object for the unit id,
 * attaches an anonymous listener that maps SDK events onto mInterstitialListener or
 * mMediationRewardVideoListener, and starts the load. Showing first resets the per-show flags and
 * shows only an available ad, and clear detaches both listeners from the SDK ads.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.YouAPPi;
import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;

import java.util.List;

public class YouappiMediator extends Mediator {

    private static final String TAG = "YouappiMediator";

    /**
     * Replaced on each rewarded load; it is the object both the show check and every rewarded
     * callback refer to.
     */
    private YARewardedVideoAd rewardedVideoAd;
    private YARewardedVideoAd.RewardedVideoAdListener rewardedVideoAdListener;
    /**
     * Replaced on each interstitial load, in the same way as the rewarded ad.
     */
    private YAInterstitialVideoAd interstitialVideoAd;
    private YAInterstitialVideoAd.InterstitialVideoAdListener interstitialVideoAdListener;

    /**
     * Static, so it is shared by every instance: the first instance's init sets the token and
     * starts the SDK, and later instances return early from init.
     */
    private static boolean isInitialized = false;

    /**
     * Stays null when the partner's ad unit id is empty; the loads then use fixed fallback unit id
     * strings.
     */
    private String adUnitId;
    /**
     * init overwrites this with the first non-empty key from the partner, checked in the order api
     * key, sdk key, app key.
     */
    private String accessToken="YOUR_YOUAPPI_ACCESS_TOKEN";
    
    /**
     * Shared by the interstitial and rewarded listeners of this instance; isShown keeps the shown
     * callback to one per show, and isDismissed stops onAdEnded from repeating a dismissal
     * already sent by onCardClose. Both are cleared before each show.
     */
    private boolean isDismissed, isShown;

    public YouappiMediator(Partner partner, Context context) {
        super(partner, context);

        // init reads only the partner's keys and the context, so it can run before adUnitId is
        // set.
        init(context, null);
        if(!TextUtils.isEmpty(partner.getAdUnitId())){
            adUnitId = partner.getAdUnitId();
        }
        ElmeliaLogger.d(TAG, "constructor. accessToken: " + accessToken + " adUnitId: " + adUnitId);

    }

    @Override
    protected void clear() {
        ElmeliaLogger.d(TAG, "clear()");
        
        // Listeners are detached so that late SDK callbacks no longer reach the mediation
        // listeners; the ad objects themselves stay referenced.
        if( rewardedVideoAd != null ) {
        	rewardedVideoAd.setRewardedVideoAdListener(null);
        }

        if (interstitialVideoAd != null) {
        	interstitialVideoAd.setInterstitialVideoAdListener(null);
        }
    }

    @Override
    protected void resume() {
        // Does nothing.
    }

    @Override
    protected void pause() {
        // Does nothing.
    }

    @Override
    protected void showBannerAd() {
        // Does nothing.
    }

    @Override
    protected void showNativeAd() {
        // Does nothing.
    }

    @Override
    protected void loadInterstitialAd() {

        // Loading is posted to the UI thread; any exception while building or loading the ad is
        // reported as INTERNAL_ERROR with a null ad, since the new ad object may not exist yet.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    _loadInterstitialAd();
                } catch (Exception e) {
                    ElmeliaLogger.e(TAG, "loadInterstitialAd failed",  e);
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialFailed(YouappiMediator.this, null, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                    }
                }
            }
        });

    }

    private void _loadInterstitialAd() {

        // Fallback used only when the partner gave no unit id.
        String unitId = adUnitId != null ? adUnitId : "test_interstital_adunit_id";

        interstitialVideoAd = YouAPPi.getInstance().interstitialVideoAd(unitId);

        // Maps YouAPPi interstitial events onto the interstitial listener; onVideoEnd,
        // onVideoSkipped and onAdLeftApplication are only logged.
        interstitialVideoAdListener = new YAInterstitialVideoAd.InterstitialVideoAdListener() {


            @Override
            public void onVideoStart(String s) {

                ElmeliaLogger.d(TAG, "onVideoStart() s: " + s);

                // onVideoStart, onCardShow and onAdStarted can each report the ad as shown;
                // whichever arrives first sets isShown, so if onAdStarted then onVideoStart fire,
                // the listener hears onInterstitialShown once.
                if( mInterstitialListener != null && !YouappiMediator.this.isShown ) {
                	YouappiMediator.this.isShown = true;
                    ElmeliaLogger.d(TAG, "onInterstitialShown() s: " + s);
                    mInterstitialListener.onInterstitialShown(YouappiMediator.this, interstitialVideoAd);
                }

            }

            @Override
            public void onVideoEnd(String s) {
                ElmeliaLogger.d(TAG, "onVideoEnd() s: " + s);
            }

            @Override
            public void onVideoSkipped(String s, int i) {
                ElmeliaLogger.d(TAG, "onVideoSkipped() s: " + s);
            }

            @Override
            public void onCardShow(String s) {

                ElmeliaLogger.d(TAG, "onCardShow() s: " + s);

                if( mInterstitialListener != null && !YouappiMediator.this.isShown ) {
                	YouappiMediator.this.isShown = true;
                    ElmeliaLogger.d(TAG, "onInterstitialShown() s: " + s);
                    mInterstitialListener.onInterstitialShown(YouappiMediator.this, interstitialVideoAd);
                }

            }

            @Override
            public void onCardClose(String s) {

                ElmeliaLogger.d(TAG, "onCardClose() s: " + s);

                // isDismissed is set only when a listener is present, just before the dismissal is
                // forwarded.
                if( mInterstitialListener != null ) {
                    ElmeliaLogger.d(TAG, "onInterstitialDismissed() s: " + s);
                    YouappiMediator.this.isDismissed = true;
                    mInterstitialListener.onInterstitialDismissed(YouappiMediator.this, interstitialVideoAd);
                }

            }

            @Override
            public void onAdClick(String s) {

                ElmeliaLogger.d(TAG, "onAdClick() s: " + s);

                // Interstitial clicks are forwarded, whereas the rewarded listener only logs them.
                if( mInterstitialListener != null ) {
                    ElmeliaLogger.d(TAG, "onInterstitialClicked() s: " + s);
                    mInterstitialListener.onInterstitialClicked(YouappiMediator.this, interstitialVideoAd);
                }

            }

            @Override
            public void onLoadSuccess(String s) {

                ElmeliaLogger.d(TAG, "onLoadSuccess() s: " + s);

                if( mInterstitialListener != null ) {
                    ElmeliaLogger.d(TAG, "onInterstitialLoaded() s: " + s);
                    mInterstitialListener.onInterstitialLoaded(YouappiMediator.this, interstitialVideoAd);
                }

            }

            @Override
            public void onLoadFailure(String s, YAErrorCode yaErrorCode, Exception e) {

                ElmeliaLogger.d(TAG, "onLoadFailure() s: " + s);

                if( mInterstitialListener != null ) {
                    ElmeliaLogger.d(TAG, "onInterstitialFailed() s: " + s);
                    // Every load failure becomes NO_FILL, whatever yaErrorCode the SDK gave.
                    mInterstitialListener.onInterstitialFailed(YouappiMediator.this, interstitialVideoAd, LVDOConstants.LVDOErrorCode.NO_FILL);
                }

            }

            @Override
            public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {

                ElmeliaLogger.d(TAG, "onShowFailure() s: " + s);

                if( mInterstitialListener != null ) {
                    ElmeliaLogger.d(TAG, "onInterstitialFailed() s: " + s);
                    // A show failure reuses onInterstitialFailed with INTERNAL_ERROR, so the
                    // listener gets the same callback as for a failed load.
                    mInterstitialListener.onInterstitialFailed(YouappiMediator.this, interstitialVideoAd, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                }

            }

            @Override
            public void onAdStarted(String s) {

                ElmeliaLogger.d(TAG, "onAdStarted() s: " + s);

                if( mInterstitialListener != null && !YouappiMediator.this.isShown ) {
                	YouappiMediator.this.isShown = true;
                    ElmeliaLogger.d(TAG, "onInterstitialShown() s: " + s);
                    mInterstitialListener.onInterstitialShown(YouappiMediator.this, interstitialVideoAd);
                }

            }

            @Override
            public void onAdEnded(String s) {

                ElmeliaLogger.d(TAG, "onAdEnded() s: " + s);

                // Reports the dismissal only when onCardClose has not already done so for this
                // show.
                if( !isDismissed && mInterstitialListener != null ) {
                    ElmeliaLogger.d(TAG, "onInterstitialDismissed() s: " + s);
                    mInterstitialListener.onInterstitialDismissed(YouappiMediator.this, interstitialVideoAd);
                }

            }

            @Override
            public void onAdLeftApplication(String s) {
                ElmeliaLogger.d(TAG, "onAdLeftApplication() s: " + s);
            }
        };

        ElmeliaLogger.d(TAG, "loadInterstitialAd()");
        
        // The listener is attached before load() so that the load result callbacks are caught.
        interstitialVideoAd.setInterstitialVideoAdListener(interstitialVideoAdListener);

        interstitialVideoAd.load();
    }

    @Override
    protected void showInterstitialAd() {
        // Readiness means an ad object exists and the SDK reports it available.
        ElmeliaLogger.d(TAG, "showInterstitialAd() isReady: " + (interstitialVideoAd != null && interstitialVideoAd.isAvailable()));
        
        // When no ad is ready, nothing is shown and no callback is reported to the listener.
        if (interstitialVideoAd != null && interstitialVideoAd.isAvailable()) {
            // Both flags are reset before show() so that this show's callbacks can report shown
            // and dismissed afresh.
            isShown = false;
            isDismissed = false;
            interstitialVideoAd.show();
        }

    }

    @Override
    protected void showPushdownAd() {
        // Does nothing.
    }

    @Override
    protected void loadRewardedAd() {

        // Posted to the UI thread like the interstitial load; an exception is reported as an
        // INTERNAL_ERROR failure with a null ad.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    _loadRewardedAd();
                } catch (Exception e) {
                    ElmeliaLogger.e(TAG, "loadRewardedAd failed",  e);
                    if (mMediationRewardVideoListener != null) {
                        mMediationRewardVideoListener.onRewardedVideoFailed(YouappiMediator.this, null, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                    }
                }
            }
        });

    }

    private void _loadRewardedAd() {

        // Fallback used only when the partner gave no unit id.
        String unitId = adUnitId != null ? adUnitId : "test_rewarded_adunit_id";

        rewardedVideoAd = YouAPPi.getInstance().rewardedVideoAd(unitId);

        // Maps YouAPPi rewarded events onto the reward listener; clicks, video end, skips and
        // leaving the app are only logged.
        rewardedVideoAdListener = new YARewardedVideoAd.RewardedVideoAdListener() {

            @Override
            public void onRewarded(String s) {

                ElmeliaLogger.d(TAG, "onRewarded() s: " + s);

                if( mMediationRewardVideoListener != null ) {
                    ElmeliaLogger.d(TAG, "onRewardedVideoCompleted() s: " + s);
                    // The SDK's reward event is reported as completion of the rewarded video.
                    mMediationRewardVideoListener.onRewardedVideoCompleted(YouappiMediator.this, rewardedVideoAd);
                }

            }

            @Override
            public void onVideoStart(String s) {

                ElmeliaLogger.d(TAG, "onVideoStart() s: " + s);

                // Same first-wins rule as the interstitial: onVideoStart, onCardShow and
                // onAdStarted share isShown, so one show yields one onRewardedVideoShown.
                if( mMediationRewardVideoListener != null && !YouappiMediator.this.isShown ) {
                	YouappiMediator.this.isShown = true;
                    ElmeliaLogger.d(TAG, "onRewardedVideoShown() s: " + s);
                    mMediationRewardVideoListener.onRewardedVideoShown(YouappiMediator.this, rewardedVideoAd);
                }

            }

            @Override
            public void onVideoEnd(String s) {
                ElmeliaLogger.d(TAG, "onVideoEnd() s: " + s);
            }

            @Override
            public void onVideoSkipped(String s, int i) {
                ElmeliaLogger.d(TAG, "onVideoSkipped() s: " + s);
            }

            @Override
            public void onCardShow(String s) {

                ElmeliaLogger.d(TAG, "onCardShow() s: ");

                if( mMediationRewardVideoListener != null && !YouappiMediator.this.isShown ) {
                	YouappiMediator.this.isShown = true;
                    ElmeliaLogger.d(TAG, "onRewardedVideoShown() s: ");
                    mMediationRewardVideoListener.onRewardedVideoShown(YouappiMediator.this, rewardedVideoAd);
                }

            }

            @Override
            public void onCardClose(String s) {

                ElmeliaLogger.d(TAG, "onCardClose() s: " + s);

                if( mMediationRewardVideoListener != null ) {
                    ElmeliaLogger.d(TAG, "onRewardedVideoDismissed() s: " + s);
                    // Set before forwarding so that a later onAdEnded in the same show is
                    // suppressed.
                    YouappiMediator.this.isDismissed = true;
                    mMediationRewardVideoListener.onRewardedVideoDismissed(YouappiMediator.this, rewardedVideoAd);
                }

            }

            @Override
            public void onAdClick(String s) {
                ElmeliaLogger.d(TAG, "onAdClick() s: " + s);
            }

            @Override
            public void onAdLeftApplication(String s) {
                ElmeliaLogger.d(TAG, "onAdLeftApplication() s: " + s);
            }

            @Override
            public void onLoadSuccess(String s) {

                ElmeliaLogger.d(TAG, "onLoadSuccess() s: " + s);

                if( mMediationRewardVideoListener != null ) {
                    ElmeliaLogger.d(TAG, "onRewardedVideoLoaded() s: " + s);
                    mMediationRewardVideoListener.onRewardedVideoLoaded(YouappiMediator.this, rewardedVideoAd);
                }

            }

            @Override
            public void onLoadFailure(String s, YAErrorCode yaErrorCode, Exception e) {

                ElmeliaLogger.d(TAG, "onLoadFailure() s: " + s + " yaErrorCode: " + yaErrorCode + " exception: " + e);

                if( mMediationRewardVideoListener != null ) {
                    ElmeliaLogger.d(TAG, "onRewardedVideoFailed() s: " + s + " yaErrorCode: " + yaErrorCode + " exception: " + e);
                    // Every load failure becomes NO_FILL; the SDK's code and exception only appear
                    // in the log.
                    mMediationRewardVideoListener.onRewardedVideoFailed(YouappiMediator.this, rewardedVideoAd, LVDOConstants.LVDOErrorCode.NO_FILL);
                }

            }

            @Override
            public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {

                ElmeliaLogger.d(TAG, "onShowFailure() s: " + s + " yaErrorCode: " + yaErrorCode + " exception: " + e);

                if( mMediationRewardVideoListener != null ) {
                    ElmeliaLogger.d(TAG, "onRewardedVideoShownError() s: " + s + " yaErrorCode: " + yaErrorCode + " exception: " + e);
                    // Unlike the interstitial, a show failure goes to onRewardedVideoShownError
                    // rather than to the load-failure callback.
                    mMediationRewardVideoListener.onRewardedVideoShownError(YouappiMediator.this, rewardedVideoAd, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                }

            }

            @Override
            public void onAdStarted(String s) {

                ElmeliaLogger.d(TAG, "onAdStarted() s: " + s);

                if( mMediationRewardVideoListener != null && !YouappiMediator.this.isShown ) {
                	YouappiMediator.this.isShown = true;
                    ElmeliaLogger.d(TAG, "onRewardedVideoShown() s: " + s);
                    mMediationRewardVideoListener.onRewardedVideoShown(YouappiMediator.this, rewardedVideoAd);
                }

            }

            @Override
            public void onAdEnded(String s) {

                ElmeliaLogger.d(TAG, "onAdEnded() s: " + s);

                // Dismissal is sent from onAdEnded only when onCardClose has not sent one.
                if( !isDismissed && mMediationRewardVideoListener != null ) {
                    ElmeliaLogger.d(TAG, "onRewardedVideoDismissed() s: " + s);
                    mMediationRewardVideoListener.onRewardedVideoDismissed(YouappiMediator.this, rewardedVideoAd);
                }

            }
        };

        ElmeliaLogger.d(TAG, "loadRewardedAd()");

        // Attached before load() so that onLoadSuccess and onLoadFailure reach the listener.
        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);

        rewardedVideoAd.load();
    }

    @Override
    protected void showRewardedAd() {

        ElmeliaLogger.d(TAG, "showRewardedAd() isReady: " + (rewardedVideoAd != null && rewardedVideoAd.isAvailable()));

        // No rewarded ad is shown, and nothing is reported, unless one has loaded and is
        // available.
        if (rewardedVideoAd != null && rewardedVideoAd.isAvailable()) {
            isShown = false;
            isDismissed = false;
            rewardedVideoAd.show();
        }

    }

    @Override
    protected boolean isGDPRReady() {
        // Returns true unconditionally; this mediator does no consent-dependent setup of its own.
        return true;
    }

    /**
     * partners is not read here; only the partner held by this mediator supplies the key.
     */
    @Override
    protected void init(Context context, List<Partner> partners) {

        if( isInitialized ) {
            ElmeliaLogger.d(TAG, "already initialized");
            return;
        }

        // Set before the SDK init is posted, so a failure inside YouAPPi.init is only logged and
        // is not retried by later instances.
        isInitialized = true;

        // Key precedence: api key wins, then sdk key, then app key; if all are empty, the field's
        // initial value is used.
        if(!TextUtils.isEmpty(mPartner.getApiKey())){
            accessToken = mPartner.getApiKey();
            ElmeliaLogger.d(TAG, "apiKey: " + accessToken);
        }else if(!TextUtils.isEmpty(mPartner.getSdkKey())){
            accessToken = mPartner.getSdkKey();
            ElmeliaLogger.d(TAG, "sdkKey: " + accessToken);
        } else if(!TextUtils.isEmpty(mPartner.getAppKey())){
            accessToken = mPartner.getAppKey();
            ElmeliaLogger.d(TAG, "appKey: " + accessToken);
        }else{
            ElmeliaLogger.d(TAG, "using default: " + accessToken);
        }

        // The SDK init is posted to the UI thread, so the constructor can return and loads can be
        // posted before it has run.
        LVDOAdUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    YouAPPi.init(mContext, accessToken, false);
                } catch (Exception e) {
                    ElmeliaLogger.e(TAG, "init() accessToken: " + accessToken);
                }

            }
        });

        ElmeliaLogger.d(TAG, "youappi initialized");
    }
}
