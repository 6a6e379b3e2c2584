/*
 * Adapts the Presage SDK to the mediation base class for interstitial and rewarded opt-in video
 * ads, while the banner, pushdown and native hooks stay empty. The constructor picks the SDK key
 * from the partner and starts the SDK once per process through a static flag, and init can start
 * it again. Each load creates a fresh SDK ad unit on the Activity context, attaches a callback and
 * calls load. That callback turns SDK events into loaded, shown, dismissed, failed and completed
 * calls on whichever listener is set. Showing is a separate later call that acts only on a unit
 * the SDK reports as loaded.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

import java.util.List;

public class OguryMediator extends Mediator {
    private static final String TAG = "OguryMediator";
    private PresageInterstitial interstitialAdUnit;
    private PresageOptinVideo rewardedAdUnit;
    private RewardItem rewardItem;
    /**
     * Static, so every instance in the process shares it: once any constructor has started the
     * SDK, later constructors skip the start.
     */
    private static boolean isInitialized = false;
    /**
     * Kept when the partner supplies none of appKey, apiKey or sdkKey.
     */
    private String presageKey = "YOUR_PRESAGE_KEY";
    /**
     * The partner's ad unit id, or null when the partner's value is empty; the load methods then
     * fall back to their own default ids.
     */
    private String adUnitId;

    @Override
    protected void init(Context context, List<Partner> partnerList) {
        if (partnerList == null || partnerList.isEmpty()) {
            return;
        }
        readPresageKey();
        Presage.getInstance().setContext(mContext);
        Presage.getInstance().start(presageKey, mContext);
        isInitialized = true;
    }

    /**
     * Reads the ad unit id and key from the partner, then starts the SDK only if no earlier
     * instance has done so.
     */
    public OguryMediator(final Partner partner, Context ctx) {
        super(partner, ctx);
        if (!TextUtils.isEmpty(mPartner.getAdUnitId())) {
            adUnitId = mPartner.getAdUnitId();
            ElmeliaLogger.d(TAG, "adUnitId: " + adUnitId);
        }
        // The key is read before the start check so that the SDK receives the partner's key rather
        // than the default.
        readPresageKey();
        if (!isInitialized) {
            Presage.getInstance().setContext(mContext);
            Presage.getInstance().start(presageKey, mContext);
            isInitialized = true;
        }
        ElmeliaLogger.d(TAG, "instantiated.  adUnitId: " + adUnitId + " presage key: " + presageKey);
    }

    /**
     * The first non-empty value of appKey, apiKey, sdkKey wins. For example, an empty appKey with
     * both apiKey and sdkKey set uses apiKey. If all three are empty, the field keeps its current
     * value.
     */
    private void readPresageKey() {
        if (!TextUtils.isEmpty(mPartner.getAppKey())) {
            presageKey = mPartner.getAppKey();
            ElmeliaLogger.d(TAG, "appKey: " + presageKey);
        } else if (!TextUtils.isEmpty(mPartner.getApiKey())) {
            presageKey = mPartner.getApiKey();
            ElmeliaLogger.d(TAG, "apiKey: " + presageKey);
        } else if (!TextUtils.isEmpty(mPartner.getSdkKey())) {
            presageKey = mPartner.getSdkKey();
            ElmeliaLogger.d(TAG, "sdkKey: " + presageKey);
        } else {
            ElmeliaLogger.d(TAG, "usind default: " + presageKey);
        }
    }

    @Override
    protected void clear() {

    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void showBannerAd() {
    }

    @Override
    protected void showPushdownAd() {
    }

    @Override
    protected void showNativeAd() {
    }

    /**
     * Each call builds a new interstitial unit and replaces the field, so callbacks that read
     * interstitialAdUnit report the unit created last. mContext must be an Activity, or the cast
     * throws ClassCastException.
     */
    @Override
    protected void loadInterstitialAd() {
        // The default is used for this load only; the field keeps the partner id or null.
        String unitId = adUnitId != null ? adUnitId : "YOUR_INTERSTITIAL_AD_UNIT_ID";
        PresageInterstitialCallback callback = new PresageInterstitialCallback() {
            @Override
            public void onAdAvailable() {
                ElmeliaLogger.d(TAG, "ad available");
            }

            @Override
            public void onAdNotAvailable() {
                ElmeliaLogger.d(TAG, "no ad available");

                if (mInterstitialListener != null) {
                    ElmeliaLogger.d(TAG, "onInterstitialFailed() NO_FILL");
                    mInterstitialListener.onInterstitialFailed(OguryMediator.this,
                            interstitialAdUnit,
                            LVDOConstants.LVDOErrorCode.NO_FILL);
                }
            }

            @Override
            public void onAdNotLoaded() {
                ElmeliaLogger.d(TAG, "onAdNotLoaded");
            }

            @Override
            public void onAdLoaded() {
                ElmeliaLogger.d(TAG, "an ad in loaded, ready to be shown");

                if (mInterstitialListener != null) {
                    ElmeliaLogger.d(TAG, "onInterstitialLoaded()");
                    mInterstitialListener.onInterstitialLoaded(OguryMediator.this,
                            interstitialAdUnit);
                }
            }

            @Override
            public void onAdDisplayed() {
                ElmeliaLogger.d(TAG, "ad displayed");

                if(mInterstitialListener!=null) {
                    ElmeliaLogger.d(TAG, "onInterstitialShown()");
                    mInterstitialListener.onInterstitialShown(OguryMediator.this, interstitialAdUnit);
                }
            }

            @Override
            public void onAdClosed() {
                ElmeliaLogger.d(TAG, "ad closed");
                if (mInterstitialListener != null) {
                    ElmeliaLogger.d(TAG, "onInterstitialDismissed()");
                    mInterstitialListener.onInterstitialDismissed(OguryMediator.this, interstitialAdUnit);
                }
            }

            @Override
            public void onAdError(int errorCode) {
                ElmeliaLogger.d(TAG, String.format("error with code %d", errorCode));

                if (mInterstitialListener != null) {
                    ElmeliaLogger.d(TAG, "onInterstitialFailed() INTERNAL_ERROR: " + errorCode);
                    mInterstitialListener.onInterstitialFailed(OguryMediator.this,
                            interstitialAdUnit,
                            LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                }
            }
        };

        AdConfig adUnitConfig = new AdConfig(unitId);
        interstitialAdUnit = new PresageInterstitial((Activity) mContext, adUnitConfig);
        interstitialAdUnit.setInterstitialCallback(callback);
        interstitialAdUnit.load();
        ElmeliaLogger.d(TAG, "loadInterstitialAd() adUnitId: " + unitId);
    }

    @Override
    protected void showInterstitialAd() {
        ElmeliaLogger.d(TAG, "showInterstitialAd() isLoaded: "
                + (interstitialAdUnit != null && interstitialAdUnit.isLoaded()));
        if ((interstitialAdUnit != null) && interstitialAdUnit.isLoaded()) {
            interstitialAdUnit.show();
        }
    }

    @Override
    protected void loadRewardedAd() {
        // Like the interstitial default, this is used for this load only and not kept in the
        // field.
        String unitId = adUnitId != null ? adUnitId : "YOUR_REWARDED_AD_UNIT_ID";
        PresageOptinVideoCallback callback = new PresageOptinVideoCallback() {
            @Override
            public void onAdAvailable() {
                ElmeliaLogger.i(TAG, "ad available");
            }

            @Override
            public void onAdNotAvailable() {
                ElmeliaLogger.i(TAG, "no ad available");

                if (mMediationRewardVideoListener != null) {
                    ElmeliaLogger.i(TAG, "onRewardedVideoFailed() NO_FILL");
                    mMediationRewardVideoListener.onRewardedVideoFailed(OguryMediator.this,
                            rewardedAdUnit,
                            LVDOConstants.LVDOErrorCode.NO_FILL);
                }
            }

            @Override
            public void onAdNotLoaded() {
                ElmeliaLogger.i(TAG, "onAdNotLoaded()");
            }

            @Override
            public void onAdRewarded(RewardItem reward) {
                if (mMediationRewardVideoListener != null) {
                    rewardItem = reward;
                }
            }

            @Override
            public void onAdLoaded() {
                ElmeliaLogger.i(TAG, "an ad in loaded, ready to be shown");

                if (mMediationRewardVideoListener != null) {
                    ElmeliaLogger.i(TAG, "onRewardedVideoLoaded()");
                    mMediationRewardVideoListener.onRewardedVideoLoaded(OguryMediator.this,
                            rewardedAdUnit);
                }
            }

            @Override
            public void onAdDisplayed() {
                ElmeliaLogger.i(TAG, "ad displayed");

                if(mMediationRewardVideoListener!=null) {
                    ElmeliaLogger.i(TAG, "onRewardedVideoShown()");
                    mMediationRewardVideoListener.onRewardedVideoShown(OguryMediator.this, rewardedAdUnit);
                }
            }

            @Override
            public void onAdClosed() {
                ElmeliaLogger.i(TAG, "ad closed");
                if (mMediationRewardVideoListener != null) {
                    if (rewardItem != null) {
                        ElmeliaLogger.i(TAG, "onRewardedVideoCompleted()");

                        mMediationRewardVideoListener.onRewardedVideoCompleted(OguryMediator.this, rewardItem);
                    }
                    ElmeliaLogger.i(TAG, "onRewardedVideoDismissed()");
                    mMediationRewardVideoListener.onRewardedVideoDismissed(OguryMediator.this, rewardedAdUnit);
                }
                rewardItem = null;
            }

            @Override
            public void onAdError(int errorCode) {
                ElmeliaLogger.i(TAG, String.format("error with code %d", errorCode));

                if (mMediationRewardVideoListener != null) {
                    ElmeliaLogger.i(TAG, "onRewardedVideoFailed() INTERNAL_ERROR: " + errorCode);
                    mMediationRewardVideoListener.onRewardedVideoFailed(OguryMediator.this,
                            rewardedAdUnit,
                            LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                }
            }
        };
        AdConfig adUnitConfig = new AdConfig(unitId);
        // The same Activity requirement and field replacement apply as in the interstitial load.
        rewardedAdUnit = new PresageOptinVideo((Activity) this.mContext, adUnitConfig);
        rewardedAdUnit.setOptinVideoCallback(callback);
        rewardedAdUnit.load();
        ElmeliaLogger.d(TAG, "loadRewardedAd() adUnitId: " + unitId);
    }

    @Override
    protected void showRewardedAd() {
        if (rewardedAdUnit.isLoaded()) {
            rewardedAdUnit.show();
        }
    }

    @Override
    protected boolean isConcurrentRequestAllowed(String adType) {
        return true;
    }

    @Override
    protected boolean isGDPRReady() {
        return true;
    }
}
