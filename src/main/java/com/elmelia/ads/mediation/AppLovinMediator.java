/*
 * Adapts the AppLovin SDK to the Mediator contract for native, interstitial and rewarded ads;
 * banner and pushdown requests, pause, resume and clear do nothing. The constructor, and init
 * again, initialize the SDK once per process and bind an SDK instance and ad service to the
 * partner's SDK key. The partner's placement string becomes zone IDs: interstitials use the whole
 * list, native and rewarded ads only the first, and no usable IDs falls back to zone-less
 * requests. setInstance and setNativeAd store the ads that the show and impression calls later
 * use.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppLovinMediator extends Mediator {

    private static final String TAG = "AppLovinMediator";

    private AppLovinSdk mAppLovinSdk;
    private AppLovinAdService mAppLovinAdService;
    private AppLovinAd mAppLovinAd;
    private static final int NUM_OF_ADS = 1;
    private AppLovinNativeAd mNativeAd;
    private AppLovinIncentivizedInterstitial mAppLovinIncentivizedInterstitial;
    private AppLovinInterstitialAdDialog mInterstitialAdDialog;
    private ApplovinRewardAdListener mApplovinRewardAdListener;
    /**
     * Static, so the flag is shared by every instance and initializeSdk runs at most once per
     * process, whichever of the constructor or init gets there first.
     */
    private static boolean isInitialized = false;


    public AppLovinMediator(Partner partner, Context context) {
        super(partner, context);

        if(!isInitialized) {
            isInitialized = true;
            AppLovinSdk.initializeSdk(context);
        }

        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        ElmeliaLogger.d(TAG,"ID : "+mPartner.getSdkKey() + " PL : "+mPartner.getAdPlacement());

        // A fresh default settings object is passed each time, and the instance is obtained for
        // the partner's SDK key.
        mAppLovinSdk = AppLovinSdk.getInstance(mPartner.getSdkKey(), settings, mContext);
        mAppLovinAdService = mAppLovinSdk.getAdService();
    }

    @Override
    protected void clear() {

    }

    @Override
    protected void resume() {
        // Do Nothing
    }

    @Override
    protected void pause() {
        // Do Nothing
    }

    @Override
    protected void showBannerAd() {
        // Do Nothing
    }

    @Override
    protected void showNativeAd() {
        // The listener gets this mediator, the banner listener and the SDK so load results reach
        // the banner callbacks.
        ApplovinNativeAdListener applovinNativeAdListener= new ApplovinNativeAdListener(this,mPartner,mBannerListener,mAppLovinSdk, mContext);
        String zoneId = getSinglePlacementId();
        if(zoneId == null)
        {
            mAppLovinSdk.getNativeAdService().loadNativeAds(NUM_OF_ADS, applovinNativeAdListener);
        }
        else {
            mAppLovinSdk.getNativeAdService().loadNativeAds(NUM_OF_ADS, zoneId, applovinNativeAdListener);  // Load an ad for a placement

        }
    }

    private String getSinglePlacementId() {
        String zoneId = null;
        List<String> zoneIds = getPlacements();
        if(zoneIds!=null && !zoneIds.isEmpty()) {
            // Only the first zone ID is used; for "z1, z2" the request goes to z1.
            zoneId = zoneIds.get(0);
        }
        return zoneId;
    }


    private List<String> getPlacements() {
        List<String> zoneIdList = null;
        String adPlacement = mPartner.getAdPlacement();
        //check if there are any placement IDs in json string
        if(adPlacement != null && (adPlacement.startsWith("[") || adPlacement.contains("ad_placement")) || TextUtils.isEmpty(adPlacement)){
            return zoneIdList;
        } else {
            //comma separated placements handled
            String placementIDs[] = adPlacement.split("[\\s,]+");
            zoneIdList = new ArrayList<>(Arrays.asList(placementIDs));
            // Removes that single leading empty entry; split already drops trailing empties, so no
            // other empty entry can remain.
            zoneIdList.remove("");
        }
        // A value made only of separators, such as ",", leaves an empty list and is reported as
        // null like a missing placement.
        return zoneIdList.isEmpty() ? null : zoneIdList;
    }

    @Override
    protected void loadInterstitialAd() {
        // The context must be an Activity here, otherwise the cast throws ClassCastException.
        mInterstitialAdDialog = AppLovinInterstitialAd.create(mAppLovinSdk, (Activity) mContext);
        AppLovinInterstitialAdListener applovinIntAdListener = new AppLovinInterstitialAdListener(this,mPartner,mInterstitialListener);
        List<String> zoneIds = getPlacements();

        if(zoneIds == null) {
            mAppLovinAdService.loadNextAd(AppLovinAdSize.INTERSTITIAL, applovinIntAdListener);
        } else {
            mAppLovinAdService.loadNextAdForZoneIds(zoneIds,applovinIntAdListener);
        }

        // One listener object serves as load, display, click and video playback listener for this
        // interstitial.
        mInterstitialAdDialog.setAdDisplayListener(applovinIntAdListener);
        mInterstitialAdDialog.setAdClickListener(applovinIntAdListener);
        mInterstitialAdDialog.setAdVideoPlaybackListener(applovinIntAdListener);
    }

    @Override
    protected void showInterstitialAd() {
        // Shows the ad last stored by setInstance; loadInterstitialAd must have run first or the
        // dialog field is still null.
        mInterstitialAdDialog.showAndRender(mAppLovinAd);
    }

    @Override
    protected void showPushdownAd() {
        // Do Nothing
    }

    @Override
    protected void loadRewardedAd() {
        String zoneId = getSinglePlacementId();
        if(zoneId==null){
            mAppLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(mAppLovinSdk);
        }else {
            mAppLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(zoneId, mAppLovinSdk);
        }
        mApplovinRewardAdListener= new ApplovinRewardAdListener(this,mPartner,mMediationRewardVideoListener);
        // preload reports through the same listener object that show later receives.
        mAppLovinIncentivizedInterstitial.preload(mApplovinRewardAdListener);
    }

    @Override
    protected void showRewardedAd() {
         // When no ad is ready the call does nothing and no listener is notified.
         if(mAppLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
                 // The one listener object is passed for all four callback roles of show.
                 mAppLovinIncentivizedInterstitial.show((Activity) mContext, mApplovinRewardAdListener, mApplovinRewardAdListener,
                         mApplovinRewardAdListener, mApplovinRewardAdListener);

         }
    }

    void setInstance(AppLovinAd ad) {
        mAppLovinAd = ad;
    }

    @Override
    protected void fireMediatorImpressionEvent() {
        // Fires only for a native ad stored through setNativeAd; otherwise only a debug line is
        // logged.
        if(mNativeAd != null) {
            ElmeliaLogger.d(TAG, "Fire Ad Not Null");
            // Fire an impression request
            String impressionTrackingUrl = mNativeAd.getImpressionTrackingUrl();
            // The impression postback is sent asynchronously; success and failure are only logged,
            // and nothing retries a failed one.
            mAppLovinSdk.getPostbackService().dispatchPostbackAsync(impressionTrackingUrl, new AppLovinPostbackListener() {
                @Override
                public void onPostbackSuccess(final String url) {
                    ElmeliaLogger.d(TAG,"on Post back Success with url : "+url);
                }
                @Override
                public void onPostbackFailure(final String url, final int errorCode) {
                    ElmeliaLogger.e(TAG,"on Post back Failure with url : "+url);
                    ElmeliaLogger.e(TAG,"on Post back Failure with err : "+errorCode);
                }
            });
        }else{
            ElmeliaLogger.d(TAG, "No Fire Ad Null");
        }
    }

    AppLovinNativeAd getNativeAd() {
        return mNativeAd;
    }

    void setNativeAd(AppLovinNativeAd ad) {
        mNativeAd = ad;
    }

    @Override
    protected void init(Context context, List<Partner> partnerList) {
        // Below minSDKIntVersion the SDK is neither initialized nor rebound, leaving the fields
        // the constructor set.
        if (Build.VERSION.SDK_INT < minSDKIntVersion()) {
            ElmeliaLogger.e(TAG, "Skipping init on partner: " + mPartner.getPartnerName() + " min sdk not met: " + minSDKIntVersion() + " device: " + Build.VERSION.SDK_INT);
            return;
        }

        if(!isInitialized) {
            isInitialized = true;
            AppLovinSdk.initializeSdk(context);
        }

        com.applovin.sdk.AppLovinSdkSettings settings = new com.applovin.sdk.AppLovinSdkSettings();
        ElmeliaLogger.d(TAG, "mediator init. ID : " + mPartner.getSdkKey() + " PL : " + mPartner.getAdPlacement());

        mAppLovinSdk = AppLovinSdk.getInstance(mPartner.getSdkKey(), settings, mContext);
        mAppLovinAdService = mAppLovinSdk.getAdService();
    }

    @Override
    protected boolean isGDPRReady() {
        return true;
    }

    @Override
    protected int minSDKIntVersion() {
        // LOLLIPOP is API level 21.
        return Build.VERSION_CODES.LOLLIPOP;
    }
}
