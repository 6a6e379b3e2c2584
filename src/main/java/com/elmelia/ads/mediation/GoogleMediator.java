/*
 * Connects the Google Mobile Ads SDK to the mediation framework's Mediator contract. Each load or
 * show method builds the SDK object for one format: a medium-rectangle banner (also used for
 * native), an interstitial, a rewarded video, or a URL-driven pre-roll video controller. A
 * listener is attached to each object that turns SDK callbacks into calls on the matching
 * framework listener. Static flags, shared by every instance, record whether MobileAds.initialize
 * has already run for each format, so the load paths skip repeat initialization. nativePrefetch
 * loads ahead of time: an interstitial is parked in a static field for the next
 * loadInterstitialAd, and a rewarded video waits in the SDK's shared instance, which
 * loadRewardedAd reuses when it is already loaded.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

/**
 * Instance fields belong to one mediation slot, while the initialization flags and the prefetched
 * interstitial are static, so every GoogleMediator in the process sees and changes them.
 */
public class GoogleMediator extends Mediator {

    private static final String TAG = "GoogleMediator";

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Holds the last non-null item passed to onRewarded; it appears only in log output, because
     * the framework completion callback receives null.
     */
    private RewardItem rewardItem;
    /**
     * Latch set when onRewarded first forwards completion, so later onRewarded calls on this
     * mediator forward nothing.
     */
    private boolean isRewarded;
    private InterstitialAd mInterstitialAd;
    private String FAKE_REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    private String FAKE_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/8691691433";
    /**
     * When true, the interstitial, rewarded and prefetch paths use the FAKE_ ad unit ids in place
     * of the partner's; the banner and inview paths use the partner id either way.
     */
    private boolean DO_FAKE_ADS = false;
    /**
     * Compared case-insensitively against the COPPA config, so "true" and "TRUE" also mark a
     * request child-directed, and any other non-null value tags it as not child-directed.
     */
    private static final String TRUE = "True";


    /**
     * These three flags are static and are set right after MobileAds.initialize runs for a format,
     * whichever instance or entry point ran it.
     */
    private static boolean isBannerInitialized;
    private static boolean isRewardedInitialized;
    private static boolean isInterstitialInitialized;
    /**
     * Built on the main thread by loadPreRollAd and placed into the pre-roll container by
     * showPreRollAd; it stays null until the posted runnable has run.
     */
    private GoogleVideoController mVideoController;
    /**
     * Copied once in the constructor. Null means requests carry no child-directed tag at all,
     * which differs from a tag set to false.
     */
    private String childTargeted;

    /**
     * Both onAdClicked and onAdLeftApplication report clicks, so these latches let each listener
     * receive at most one click per mediator.
     */
    private boolean isInterstitialClicked;
    private boolean isBannerClicked;

    public GoogleMediator(Partner partner, Context context) {
        super(partner, context);
        ElmeliaLogger.d(TAG, "[new instantiation] GoogleMediator(parter, context)");
        // Reads the COPPA config from mLvdoAdRequest as it stands after the superclass constructor
        // returns; a config set later is not picked up.
        if(this.mLvdoAdRequest != null && this.mLvdoAdRequest.getCOPPAConfig() != null){
            childTargeted = this.mLvdoAdRequest.getCOPPAConfig();
        }
    }

    @Override
    protected boolean isGDPRReady() {
        return false;
    }

    @Override
    protected void clear() {}

    /**
     * Passes the activity lifecycle to the rewarded ad and the banner. Each call has its own try,
     * so if one throws the other still runs; the interstitial gets no resume call here.
     */
    @Override
    protected void resume() {
        if (mRewardedVideoAd != null) {
            try {
                mRewardedVideoAd.resume(mContext);
            } catch (Exception e) {
                ElmeliaLogger.e(TAG, "google rewarded resume failed: " + e);
            }
        }
        if (bannerAdView != null) {
            try {
                bannerAdView.resume();
            } catch (Exception e) {
                ElmeliaLogger.e(TAG, "google banner resume failed: " + e);
            }
        }
    }

    @Override
    protected void pause() {
        if (mRewardedVideoAd != null) {
            try {
                mRewardedVideoAd.pause(mContext);
            } catch (Exception e) {
                ElmeliaLogger.e(TAG, "google rewarded pause failed: " + e);
            }
        }
        if (bannerAdView != null) {
            try {
                bannerAdView.pause();
            } catch (Exception e) {
                ElmeliaLogger.e(TAG, "google banner pause failed: " + e);
            }
        }
    }

    /**
     * Replaced on every showBannerAd call, so pause and resume act only on the most recently
     * created banner.
     */
    private AdView bannerAdView;

    /**
     * Despite its name, this only creates a new AdView and starts loading it. The view reaches the
     * caller through mBannerListener.onBannerAdLoaded, and placing it on screen is the caller's
     * job.
     */
    @Override
    protected void showBannerAd() {
        if (!isBannerInitialized) {
            MobileAds.initialize(mContext, mPartner.getAdUnitId());
            isBannerInitialized = true;
        }
        bannerAdView = new AdView(mContext);
        bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdView.setAdUnitId(mPartner.getAdUnitId());
        // Mutes any video creative inside the banner before it loads.
        bannerAdView.getVideoController().mute(true);
        AdListener adListener = new AdListener() {
            public void onAdClosed() {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdClosed(GoogleMediator.this, bannerAdView);
                    ElmeliaLogger.d(TAG, "banner onAdClosed()");
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                if (mBannerListener != null) {
                    // GoogleMediatorHelper.errorCodeFrom turns the SDK's integer error into the
                    // framework's error code.
                    mBannerListener.onBannerAdFailed(GoogleMediator.this, bannerAdView, GoogleMediatorHelper.errorCodeFrom(errorCode));
                    ElmeliaLogger.d(TAG, "banner onAdFailedToLoad()");
                }
            }

            public void onAdLeftApplication() {
                ElmeliaLogger.d(TAG, "banner onAdLeftApplication()");
                if (mBannerListener != null && !isBannerClicked) {
                    isBannerClicked = true;
                    mBannerListener.onBannerAdClicked(GoogleMediator.this, bannerAdView);
                }
            }

            public void onAdOpened() {
                ElmeliaLogger.d(TAG, "banner onAdOpened()");
            }

            @Override
            public void onAdLoaded() {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoaded(GoogleMediator.this, bannerAdView);
                    ElmeliaLogger.d(TAG, "banner onAdLoaded()");
                }
            }

            @Override
            public void onAdClicked() {
                if (mBannerListener != null && !isBannerClicked) {
                    isBannerClicked = true;
                    mBannerListener.onBannerAdClicked(GoogleMediator.this, bannerAdView);
                    ElmeliaLogger.d(TAG, "banner onAdClicked()");
                }
            }

            @Override
            public void onAdImpression() {
                ElmeliaLogger.d(TAG, "banner onAdImpression()");
            }
        };

        bannerAdView.setAdListener(adListener);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Only the first element returned by the test-device collection's iterator is added. The
        // interstitial and rewarded requests from getAdRequest carry no test device.
        if (mLvdoAdRequest != null && mLvdoAdRequest.getTestDevices() != null && !mLvdoAdRequest.getTestDevices().isEmpty()) {
            builder.addTestDevice(mLvdoAdRequest.getTestDevices().iterator().next());
        }
        // The banner request carries the test device and the COPPA tag.
        if (childTargeted != null) {
            // For example, "True" tags the request child-directed, while "false" or "no" tags it
            // as not child-directed.
            builder.tagForChildDirectedTreatment(childTargeted.equalsIgnoreCase(TRUE));
        }
        bannerAdView.loadAd(builder.build());
    }

    /**
     * Native requests go through the banner path, so they get a medium-rectangle AdView and report
     * through the banner listener callbacks.
     */
    @Override
    protected void showNativeAd() {
        ElmeliaLogger.d(TAG, "showNativeAd() AD Id : " + mPartner.getAdUnitId());
        showBannerAd();
    }

    @Override
    protected void showPushdownAd() {

    }


    /**
     * Either takes over the interstitial that nativePrefetch parked in the static field, or builds
     * and loads a new one. Both paths then report through the listener built here.
     */
    @Override
    protected void loadInterstitialAd() {

        String adUnitId;
        if (DO_FAKE_ADS) {
            adUnitId = FAKE_INTERSTITIAL_AD_UNIT_ID;
        } else {
            adUnitId = mPartner.getAdUnitId();
        }
        if (!isInterstitialInitialized) {
            ElmeliaLogger.i(TAG, "MobileAds.initialize interstitial: " + adUnitId);
            MobileAds.initialize(mContext, adUnitId);
            isInterstitialInitialized = true;
        }

        final AdListener adListener = new AdListener() {
            public void onAdClosed() {
                ElmeliaLogger.i(TAG, "loadInterstitialAd onAdClosed()");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed(GoogleMediator.this, mInterstitialAd);
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                ElmeliaLogger.i(TAG, "loadInterstitialAd onAdFailedToLoad()");
                if (mInterstitialListener != null) {
                    // Every interstitial load failure is reported as INTERNAL_ERROR, whatever
                    // errorCode the SDK supplied.
                    mInterstitialListener.onInterstitialFailed(GoogleMediator.this, mInterstitialAd, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                }
            }

            public void onAdLeftApplication() {
                ElmeliaLogger.i(TAG, "loadInterstitialAd onAdLeftApplication()");
                if (mInterstitialListener != null && !isInterstitialClicked) {
                    isInterstitialClicked = true;
                    mInterstitialListener.onInterstitialClicked(GoogleMediator.this, mInterstitialAd);
                }
            }

            public void onAdOpened() {
                ElmeliaLogger.i(TAG, "loadInterstitialAd onAdOpened()");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialShown(GoogleMediator.this, mInterstitialAd);
                }
            }

            @Override
            public void onAdLoaded() {
                ElmeliaLogger.i(TAG, "loadInterstitialAd onAdLoaded()");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialLoaded(GoogleMediator.this, mInterstitialAd);
                }
            }

            @Override
            public void onAdClicked() {
                ElmeliaLogger.i(TAG, "loadInterstitialAd onAdClicked()");
                if (mInterstitialListener != null && !isInterstitialClicked) {
                    isInterstitialClicked = true;
                    mInterstitialListener.onInterstitialClicked(GoogleMediator.this, mInterstitialAd);
                }
            }

            @Override
            public void onAdImpression() {
                ElmeliaLogger.i(TAG, "loadInterstitialAd onAdImpression()");
            }
        };

        // A cached ad is taken only if it is loading or loaded. One that failed, or is neither, is
        // passed over and a fresh request is made.
        if (sNativeCachedInterstitialAd != null && (sNativeCachedInterstitialAd.isLoading() || sNativeCachedInterstitialAd.isLoaded())) {
            mInterstitialAd = sNativeCachedInterstitialAd;
            // Swapping in this listener sends all later callbacks to the framework; the prefetch
            // listener only logged.
            mInterstitialAd.setAdListener(adListener);
            // Clearing the static field stops a second mediator from taking the same ad object,
            // and lets the next prefetch create a new one.
            sNativeCachedInterstitialAd = null;
            ElmeliaLogger.i(TAG, "loadInterstitialAd use natively prefetched interstitial ad");
            // The prefetched ad's onAdLoaded already went to the logging-only prefetch listener,
            // so a loaded ad is reported here directly. An ad that is still loading is reported
            // later by the new listener's onAdLoaded.
            if (mInterstitialAd.isLoaded() && mInterstitialListener != null) {
                mInterstitialListener.onInterstitialLoaded(GoogleMediator.this, mInterstitialAd);
            }
        } else {
            ElmeliaLogger.i(TAG, "loadInterstitialAd request new ad");
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(adUnitId);
            mInterstitialAd.setImmersiveMode(true);
            mInterstitialAd.setAdListener(adListener);
            // getAdRequest adds only the COPPA tag.
            mInterstitialAd.loadAd(getAdRequest());

        }
    }

    /**
     * Does nothing if no interstitial is loaded; no failure callback is raised in that case.
     */
    @Override
    protected void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Works only with the partner's secure ad URL and adds tfcd when a COPPA value is present. For
     * example, a URL ending "?a=b" with childTargeted "TRUE" becomes "?a=b&tfcd=1", and with
     * "false" it becomes "?a=b&tfcd=0". The parameter is appended with '&', so it joins an
     * existing query string.
     */
    @Override
    protected void loadPreRollAd() {
        String finalAdUrl;
        if (mPartner.isAdURLSecure()) {
            ElmeliaLogger.v(TAG,"Preroll Google AD URL..."+mPartner.getAdURLSecure());
            String adUrl1=mPartner.getAdURLSecure();
            if(childTargeted!=null){
                adUrl1=adUrl1+"&tfcd="+((childTargeted.equalsIgnoreCase(TRUE))?1:0);
            }
            ElmeliaLogger.v(TAG,"Preroll Google AD URL child Targeted..."+adUrl1);
            finalAdUrl=adUrl1;
            // The controller is a view, and it is created on the main looper. Because creation is
            // posted, mVideoController is still null if showPreRollAd runs before the runnable
            // does, and that path reports INTERNAL_ERROR.
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoController = new GoogleVideoController(mContext, finalAdUrl);
                    ElmeliaPrerollAdListener adListener
                            = new ElmeliaPrerollAdListener(GoogleMediator.this,
                            mPartner, mPrerollVideoListener);
                    mVideoController.setAdListener(adListener);
                }
            });

        } else {
            // A partner without a secure URL fails at once, on the calling thread, with
            // SECURITY_ERROR.
            mPrerollVideoListener.onPrerollAdFailed(this, getView(),
                    LVDOConstants.LVDOErrorCode.SECURITY_ERROR);
        }
    }

    @Override
    protected void showPreRollAd(PreRollVideoAd vidAdView) {
        // A null container makes this a no-op. Otherwise its old children are cleared so the
        // controller is its only content before playback starts.
        if (vidAdView != null) {
            vidAdView.removeAllViews();
            if (mVideoController != null) {
                vidAdView.addView(mVideoController);
                mVideoController.startToPlayAd();
            } else {
                ElmeliaLogger.v(TAG, "Google Video Controller is not available to play ad...");
                mPrerollVideoListener.onPrerollAdFailed(GoogleMediator.this,
                        getView(), LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
            }
        }
    }

    /**
     * getRewardedVideoAdInstance returns the SDK's shared rewarded object for the context. Setting
     * a listener here therefore replaces whatever nativePrefetch attached, and an ad that prefetch
     * already loaded is reused.
     */
    @Override
    protected void loadRewardedAd() {
        String adUnitId;
        if (DO_FAKE_ADS) {
            adUnitId = FAKE_REWARDED_AD_UNIT_ID;
        } else {
            adUnitId = mPartner.getAdUnitId();
        }
        if (!isRewardedInitialized) {
            ElmeliaLogger.i(TAG, "MobileAds.initialize rewarded " + adUnitId);
            MobileAds.initialize(mContext, adUnitId);
            isRewardedInitialized = true;
        }
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);

        // The user id from Chocolate is applied only when it is non-empty, so a blank id leaves
        // the shared instance's earlier setting as it was.
        if(!TextUtils.isEmpty(Chocolate.getUserId(mContext))) {
            mRewardedVideoAd.setUserId(Chocolate.getUserId(mContext));
        }

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                ElmeliaLogger.i(TAG, "onRewardedVideoAdLoaded()");
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoLoaded(GoogleMediator.this, mRewardedVideoAd);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                ElmeliaLogger.i(TAG, "onRewardedVideoAdOpened()");
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoShown(GoogleMediator.this, mRewardedVideoAd);
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                ElmeliaLogger.i(TAG, "onRewardedVideoStarted()");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                ElmeliaLogger.i(TAG, "onRewardedVideoAdClosed()");
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoDismissed(GoogleMediator.this, mRewardedVideoAd);
                }
                // Destroying the ad and nulling the field after close makes showRewardedAd, pause
                // and resume skip it until the next loadRewardedAd fetches the instance again.
                if (mRewardedVideoAd != null) {
                    try {
                        mRewardedVideoAd.destroy(mContext);
                        mRewardedVideoAd = null;
                        ElmeliaLogger.d(TAG, "onRewardedVideoAdClosed Rewarded Ad Destroyed");
                    } catch (Exception e) {
                        ElmeliaLogger.e(TAG, "onRewardedVideoAdClosed destroy failed: ", e);
                    }
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                ElmeliaLogger.i(TAG, "onRewarded() isRewarded: " + isRewarded + " rewardItem: " + rewardItem + " mMediationRewardVideoListener: "+ mMediationRewardVideoListener);
                if (rewardItem != null) {
                    GoogleMediator.this.rewardItem = rewardItem;
                }
                if (mMediationRewardVideoListener != null && !isRewarded) {
                    isRewarded = true;
                    // Completion is forwarded with null in place of the reward item.
                    mMediationRewardVideoListener.onRewardedVideoCompleted(GoogleMediator.this, null);
                }
            }

            public void onRewardedVideoCompleted() {
                ElmeliaLogger.i(TAG, "onRewardedVideoCompleted() isRewarded: " + isRewarded + " rewardItem: " + rewardItem);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                ElmeliaLogger.i(TAG, "onRewardedVideoAdLeftApplication()");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                ElmeliaLogger.i(TAG, "onRewardedVideoAdFailedToLoad() " + errorCode);
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoFailed(GoogleMediator.this, mRewardedVideoAd, GoogleMediatorHelper.errorCodeFrom(errorCode));
                }
            }

        });
        // If a prefetch already finished loading, the ad is reported as loaded at once and no new
        // request is sent.
        if (mRewardedVideoAd.isLoaded()) {
            ElmeliaLogger.d(TAG, "loadRewardedAd() native ad already loaded; use it.");
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoLoaded(this, mRewardedVideoAd);
            }
        } else {
            ElmeliaLogger.i(TAG, "loadRewardedAd().loadAd() " + adUnitId);
            mRewardedVideoAd.loadAd(adUnitId, getAdRequest());
        }
    }

    /**
     * Three outcomes: a null childTargeted gives an untagged request, "true" in any case gives tag
     * true, and any other value gives tag false. No test device is added on this path.
     */
    private AdRequest getAdRequest() {

        if(childTargeted!=null){
            if(childTargeted.equalsIgnoreCase(TRUE)){
                return new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            }
            return new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
        }
        return new AdRequest.Builder().build();
    }

    @Override
    protected void showRewardedAd() {

        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            ElmeliaLogger.i(TAG, " showRewardedAd()");
            mRewardedVideoAd.show();
        }
    }

    /**
     * Returns false only for the exact, case-sensitive format "rewardvideo" while a prefetch is
     * running; every other combination allows concurrent requests. A null format throws
     * NullPointerException.
     */
    @Override
    protected boolean isConcurrentRequestAllowed(String format) {
        return !(format.equals("rewardvideo") && isPrefetch());
    }

    /**
     * Initializes the SDK once for each partner, according to its type, and sets the matching
     * flag. Unlike the load paths, it calls initialize even when the flag is already set. Partners
     * of any other type are only logged.
     */
    @Override
    protected void init(Context context, List<Partner> partners) {
        if (partners != null && !partners.isEmpty()) {
            for (int i = 0; i < partners.size(); i++) {
                Partner partner = partners.get(i);
                if (partner.getType().equals("rewardvideo")) {
                    final String adUnitId;
                    if (DO_FAKE_ADS) {
                        adUnitId = FAKE_REWARDED_AD_UNIT_ID;
                    } else {
                        adUnitId = partner.getAdUnitId();
                    }
                    ElmeliaLogger.i(TAG, "init() initialize rewarded admob: " + adUnitId);
                    MobileAds.initialize(context, adUnitId);
                    isRewardedInitialized = true;
                } else if (partner.getType().equals("interstitial")) {
                    final String adUnitId;
                    if (DO_FAKE_ADS) {
                        adUnitId = FAKE_INTERSTITIAL_AD_UNIT_ID;
                    } else {
                        adUnitId = partner.getAdUnitId();
                    }
                    ElmeliaLogger.i(TAG, "init() initialize interstitial admob: " + adUnitId);
                    MobileAds.initialize(context, adUnitId);
                    isInterstitialInitialized = true;
                } else if (partner.getType().equals("inview")) {
                    MobileAds.initialize(context, partner.getAdUnitId());
                    isBannerInitialized = true;
                }
                ElmeliaLogger.d(TAG, "init " + partner.getPartnerName() + " " + partner.getType() + "  adUnitId: " + partner.getAdUnitId());
            }
        }
    }

    @Override
    protected void nativePrefetch(final Context context, List<Partner> partners) {
        if (partners != null && !partners.isEmpty()) {
            for (final Partner partner : partners) {
                if (partner.getType().equals("rewardvideo")) {
                    // Skips a rewarded prefetch while the state manager reports a request for this
                    // partner name and type, so a load the mediator is already running is not
                    // restarted.
                    if (MediationStateManager.isAdRequestInProgress(partner.getPartnerName(), partner.getType())) {
                        ElmeliaLogger.i(TAG, "nativePrefetch() rewarded video already in progress, don't disturb.");
                    } else {
                        final String adUnitId;
                        if (DO_FAKE_ADS) {
                            adUnitId = FAKE_REWARDED_AD_UNIT_ID;
                        } else {
                            adUnitId = partner.getAdUnitId();
                        }
                        // The SDK work is posted to the UI thread, and exceptions are caught and
                        // logged there, so a prefetch failure never reaches the caller.
                        LVDOAdUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isRewardedInitialized) {
                                        ElmeliaLogger.i(TAG, "nativePrefetch() initialize rewarded admob: " + adUnitId);
                                        MobileAds.initialize(context, adUnitId);
                                        isRewardedInitialized = true;
                                    }
                                    RewardedVideoAd rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
                                    // If the shared instance already holds a loaded ad, it is left
                                    // in place for loadRewardedAd to pick up through isLoaded.
                                    if (rewardedAd.isLoaded()) {
                                        ElmeliaLogger.i(TAG, "nativePrefetch() rewarded video already loaded");
                                    } else {
                                        // This listener stays attached until loadRewardedAd
                                        // installs its own.
                                        rewardedAd.setRewardedVideoAdListener(new GoogleFakeRewardedAdListener());
                                        // Unlike getAdRequest, this prefetch request is built
                                        // without any child-directed tag.
                                        rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
                                        ElmeliaLogger.i(TAG, "init() prefetch rewarded admob " + adUnitId);
                                        ElmeliaLogger.i(TAG, "nativePrefetch() rewarded video");
                                    }
                                } catch (Exception e) {
                                    ElmeliaLogger.e(TAG, "nativePrefetch rewarded failed: " + e);
                                }
                            }
                        });
                    }
                } else if (partner.getType().equals("interstitial")) {
                    final String adUnitId;
                    if (DO_FAKE_ADS) {
                        adUnitId = FAKE_INTERSTITIAL_AD_UNIT_ID;
                    } else {
                        adUnitId = partner.getAdUnitId();
                    }

                    // Interstitials have no in-progress check here; prefetchNativeInterstitialAd
                    // itself skips the request when the cached ad is already loading or loaded.
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                prefetchNativeInterstitialAd(context, adUnitId);
                            } catch (Exception e) {
                                ElmeliaLogger.e(TAG, "nativePrefetch interstitial failed: " + e);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on the UI thread through nativePrefetch and fills the static cache that
     * loadInterstitialAd later drains. It initializes the SDK only if no earlier path has done so.
     */
    private void prefetchNativeInterstitialAd(Context context, String adUnitId) {
        if (!isInterstitialInitialized) {
            MobileAds.initialize(context, adUnitId);
            ElmeliaLogger.i(TAG, "nativePrefetch() initialize interstitial admob: " + adUnitId);
            isInterstitialInitialized = true;
        }

        if (sNativeCachedInterstitialAd != null && (sNativeCachedInterstitialAd.isLoaded() || sNativeCachedInterstitialAd.isLoading())) {
            ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd() already in progress or loaded");
        } else {
            sNativeCachedInterstitialAd = new InterstitialAd(context);
            sNativeCachedInterstitialAd.setAdUnitId(adUnitId);
            sNativeCachedInterstitialAd.setImmersiveMode(true);
            // Every callback only logs. Once loadInterstitialAd takes the ad, it replaces this
            // listener so the framework is notified.
            sNativeCachedInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd() onAdClosed()");
                }

                public void onAdFailedToLoad(int errorCode) {
                    ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd onAdFailedToLoad()");
                }

                public void onAdLeftApplication() {
                    ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd onAdLeftApplication()");
                }

                public void onAdOpened() {
                    ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd onAdOpened()");
                }

                @Override
                public void onAdLoaded() {
                    ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd onAdLoaded()");
                }

                @Override
                public void onAdClicked() {
                    ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd onAdClicked()");
                }

                @Override
                public void onAdImpression() {
                    ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd onAdImpression()");
                }
            });
            ElmeliaLogger.i(TAG, "prefetchNativeInterstitialAd adUnitId: " + adUnitId);
            // Uses this instance's childTargeted, so the COPPA tag comes from the mediator that
            // ran the prefetch and not from the one that later takes the ad.
            sNativeCachedInterstitialAd.loadAd(getAdRequest());
        }

    }


    // Interstitial loaded ahead of time by nativePrefetch; taken over by the next loadInterstitialAd
    static private InterstitialAd sNativeCachedInterstitialAd = null;
}
