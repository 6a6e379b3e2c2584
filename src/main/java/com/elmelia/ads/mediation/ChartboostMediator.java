/*
 * Connects Chartboost to the mediation layer through the SDK's static API, using one fixed
 * location string. Each load applies the GDPR data restriction and starts the SDK with the
 * partner's ad unit id and SDK key. It then installs a delegate, forwards create and start, and
 * caches an ad. Shows display whatever is cached for that location. setDelegate is global, so the
 * delegate from the most recent load receives all callbacks. Lifecycle methods and loads cast
 * mContext to Activity.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION_CODES;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostMediator extends Mediator {
    private static final String TAG = "ChartboostMediator";
    /**
     * Caching and showing both use this location, so the ad that a load caches is the one that is
     * shown.
     */
    private String location;

    public ChartboostMediator(Partner p, Context c){
        super(p,c);
        this.location = "Default";
    }

    @Override
    protected void clear(){
        Chartboost.onDestroy((Activity)mContext);
    }

    /**
     * Start comes before resume, and pause before stop, matching the activity lifecycle order.
     */
    @Override
    protected void resume(){
        Chartboost.onStart((Activity)mContext);
        Chartboost.onResume((Activity)mContext);
    }

    @Override
    protected void pause(){
        Chartboost.onPause((Activity)mContext);
        Chartboost.onStop((Activity)mContext);
    }

    @Override
    protected void loadRewardedAd() {
        // Rewarded callbacks go through ChartboostRewardAdListener, built with the rewarded
        // listener as it is at load time. The delegate is set before caching, so the cache result
        // reaches it.
        ElmeliaLogger.d(TAG,"loadRewardedAd : "+mPartner.getAdUnitId());
        Chartboost.restrictDataCollection(mContext, Chocolate.isSubjectToGDPR(mContext));
        Chartboost.startWithAppId((Activity)mContext,mPartner.getAdUnitId(),mPartner.getSdkKey());
        Chartboost.setDelegate(new ChartboostRewardAdListener(this, mPartner, mMediationRewardVideoListener).rewardListener);
        Chartboost.onCreate((Activity) mContext);
        Chartboost.onStart((Activity) mContext);
        ElmeliaLogger.d(TAG,"Start Loading Chartboost Reward...");
        Chartboost.cacheRewardedVideo(location);
    }

    @Override
    protected void loadInterstitialAd() {
        ElmeliaLogger.d(TAG,"loadInterstitialAd : "+mPartner.getAdUnitId());
        Chartboost.restrictDataCollection(mContext, Chocolate.isSubjectToGDPR(mContext));
        Chartboost.startWithAppId((Activity)mContext,mPartner.getAdUnitId(),mPartner.getSdkKey());
        Chartboost.onCreate((Activity)mContext);
        Chartboost.onStart((Activity)mContext);
        ElmeliaLogger.d(TAG,"Start Loading Chartboost interstitial...");
        // The delegate is installed before cacheInterstitial(), so the cache result is delivered
        // to it.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String location) {
                if(mInterstitialListener!=null){
                    mInterstitialListener.onInterstitialLoaded(ChartboostMediator.this,null);
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                if(mInterstitialListener!=null){
                    mInterstitialListener.onInterstitialFailed(ChartboostMediator.this, null, errorCodeFrom(error));
                }
            }

            @Override
            public void didDismissInterstitial(String location) {
                if(mInterstitialListener!=null){
                    mInterstitialListener.onInterstitialDismissed(ChartboostMediator.this, null);
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                if(mInterstitialListener!=null){
                    mInterstitialListener.onInterstitialClicked(ChartboostMediator.this, null);
                }
            }

            @Override
            public void didDisplayInterstitial(String location) {
                if(mInterstitialListener !=null){
                    // The shown and in-play failure callbacks pass the location string as the ad
                    // object; the other callbacks pass null.
                    mInterstitialListener.onInterstitialShown(ChartboostMediator.this,location);
                }
            }

            @Override
            public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
                if(mInterstitialListener!=null){
                    mInterstitialListener.onInterstitialFailed(ChartboostMediator.this, location, errorCodeFrom(error));
                }
            }
        });
        Chartboost.cacheInterstitial(location);
    }

    /**
     * NO_AD_FOUND and EMPTY_LOCAL_VIDEO_LIST become NO_FILL. INVALID_LOCATION becomes
     * INVALID_REQUEST. Network failure and both internet-unavailable cases become NETWORK_ERROR.
     * Any other value keeps INTERNAL_ERROR.
     */
    static LVDOConstants.LVDOErrorCode errorCodeFrom(CBError.CBImpressionError cbImpressionError){
        LVDOConstants.LVDOErrorCode LVDOErrorCode = LVDOConstants.LVDOErrorCode.INTERNAL_ERROR;
        switch (cbImpressionError){
            case NO_AD_FOUND:
            case EMPTY_LOCAL_VIDEO_LIST:
                LVDOErrorCode = LVDOConstants.LVDOErrorCode.NO_FILL;
                break;
            case INVALID_LOCATION:
                LVDOErrorCode = LVDOConstants.LVDOErrorCode.INVALID_REQUEST;
                break;
            case NETWORK_FAILURE:
            case INTERNET_UNAVAILABLE_AT_SHOW:
            case INTERNET_UNAVAILABLE:
                LVDOErrorCode = LVDOConstants.LVDOErrorCode.NETWORK_ERROR;
                break;
            default:
                break;
        }
        return LVDOErrorCode;
    }

    @Override
    protected void showBannerAd() {
    }

    @Override
    protected void showNativeAd() {
    }

    @Override
    protected void showInterstitialAd() {
        Chartboost.showInterstitial(location);
    }

    @Override
    protected void showPushdownAd() {
    }

    @Override
    protected void showRewardedAd() {
        ElmeliaLogger.d(TAG,"Start Showing Chartboost Reward...");
        Chartboost.showRewardedVideo(location);
    }

    @Override
    protected int minSDKIntVersion(){
        // LOLLIPOP is API level 21.
        return VERSION_CODES.LOLLIPOP;
    }

    /**
     * Reports GDPR readiness regardless of consent state. Each load passes the subject-to-GDPR
     * check into restrictDataCollection().
     */
    @Override
    protected boolean isGDPRReady(){
        return true;
    }
}
