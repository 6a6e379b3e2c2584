/*
 * Adapts an ad SDK to the Mediator base class. Native ads are served as inflated card views
 * through the banner listener, and video ads through either the rewarded or the interstitial
 * listener. The constructor fixes one numeric placement, and init() configures the SDK for a whole
 * partner list at once. The load and show methods then act on that placement. A static flag shared
 * by all instances records that init() has run, after which initSdk() returns at once.
 * Interstitial calls reuse the rewarded video path, and one video listener routes each event by
 * checking the rewarded listener first.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdSDK;
import com.duapps.ad.video.DuVideoAdsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMediator extends Mediator {
    private static final String TAG = "BaiduMediator";
    /**
     * Set by loadRewardedAd() and dereferenced by showRewardedAd(), so a load has to come before a
     * show.
     */
    private DuVideoAd videoAd;
    private DuNativeAd nativeAd;
    private ImageLoader imageLoader;
    private int placementId;
    /**
     * Static, so one instance's init() marks the SDK as configured for every instance in the
     * process.
     */
    private static boolean initialized = false;

    /**
     * These view fields are rebound to a newly inflated card each time a native ad loads, so they
     * describe only the most recent card.
     */
    private RelativeLayout bigAdLayout;
    private RelativeLayout smallAdLayout;
    private View whiteBg;
    private View adCardView;

    private TextView cardName;
    private TextView smallCardName;
    private ImageView cardIcon;
    private ImageView smallCardIcon;
    private RatingBar cardRating;
    private RatingBar smallCardRating;
    private TextView cardDesc;
    private TextView smallCardDesc;
    private ImageView cardImage;
    private TextView cardButton;
    private TextView smallCardButton;
    private ProgressBar loadView;

    /**
     * Parses the partner's placement string once. Any exception, such as a NumberFormatException
     * for a non-numeric string, leaves the fixed fallback placement in its place.
     */
    public BaiduMediator(Partner p, Context c) {
        super(p, c);
        try {
            placementId = Integer.parseInt(mPartner.getAdPlacement());
            ElmeliaLogger.d(TAG, "BaiduMediator() placementId: " + placementId);
        } catch (Exception e) {
            ElmeliaLogger.e(TAG, "BaiduMediator(partner,context) error: " + e);
            placementId = 148762;
        }
    }

    /**
     * Maps SDK error codes to mediation codes: 1000 becomes NETWORK_ERROR, 1001 becomes NO_FILL,
     * and any other value, for example 1002, becomes INTERNAL_ERROR.
     */
    private LVDOConstants.LVDOErrorCode toErrorCode(AdError adError) {
        LVDOConstants.LVDOErrorCode errorCode;
        switch (adError.getErrorCode()) {
            case 1000:
                errorCode = LVDOConstants.LVDOErrorCode.NETWORK_ERROR;
                break;
            case 1001:
                errorCode = LVDOConstants.LVDOErrorCode.NO_FILL;
                break;
            default:
                errorCode = LVDOConstants.LVDOErrorCode.INTERNAL_ERROR;
                break;
        }
        return errorCode;
    }

    /**
     * One listener serves both rewarded and interstitial playback, since the interstitial methods
     * delegate to the rewarded ones. Each callback forwards to the rewarded listener when it is
     * set, otherwise to the interstitial listener, and drops the event if neither is set.
     */
    private DuVideoAdListener videoListener = new DuVideoAdListener() {
        /**
         * callback when ad end
         * @param result Ad result
         */
        @Override
        public void onAdEnd(AdResult result) {
            ElmeliaLogger.d(TAG ,"mMediationRewardVideoListener: "+ mMediationRewardVideoListener+ " mInterstitialListener: "+ mInterstitialListener + " adResult clicked: "+result.isCallToActionClicked() + " adResult is successful view: "+result.isSuccessfulView());
            if(mMediationRewardVideoListener!=null){
                // A successful view reports completion and then dismissal, in that order. An
                // unsuccessful view reports only dismissal, so the reward callback never fires for
                // it.
                if (result.isSuccessfulView()) {
                    ElmeliaLogger.d(TAG ,"onAdEnd(successfulView) rewarded completed and dismissed");
                    mMediationRewardVideoListener.onRewardedVideoCompleted(BaiduMediator.this, videoAd);
                    mMediationRewardVideoListener.onRewardedVideoDismissed(BaiduMediator.this, videoAd);
                } else {
                    ElmeliaLogger.d(TAG ,"onAdEnd(not successfulView) rewarded dismissed");
                    mMediationRewardVideoListener.onRewardedVideoDismissed(BaiduMediator.this, videoAd);
                }
            }else if(mInterstitialListener!=null){
                // Interstitials get no completion event here. A call-to-action click is reported
                // first, and the dismissal that follows is reported either way.
                if (result.isCallToActionClicked()) {
                    ElmeliaLogger.d(TAG ,"onAdEnd() interstitial clicked");
                    mInterstitialListener.onInterstitialClicked(BaiduMediator.this, videoAd);
                }
                ElmeliaLogger.d(TAG ,"onAdEnd() interstitial dismissed");
                mInterstitialListener.onInterstitialDismissed(BaiduMediator.this, videoAd);
            }
        }

        /**
         * callback when ad start playing video
         */
        @Override
        public void onAdStart() {
            ElmeliaLogger.d(TAG ,"onAdStart()");
            if(mMediationRewardVideoListener!=null){
                mMediationRewardVideoListener.onRewardedVideoShown(BaiduMediator.this, videoAd);
            }else if(mInterstitialListener!=null){
                mInterstitialListener.onInterstitialShown(BaiduMediator.this, videoAd);
            }
        }

        /**
         * callback when some error such as network happened so the video can not be played
         */
        @Override
        public void onAdError(AdError adError) {
            ElmeliaLogger.d(TAG ,"onAdError(): "+adError);
            if(mMediationRewardVideoListener!=null){
                // The same SDK error is reported as a show error for rewarded ads but as a load
                // failure for interstitials.
                mMediationRewardVideoListener.onRewardedVideoShownError(BaiduMediator.this, videoAd, toErrorCode(adError));
            }else if(mInterstitialListener!=null){
                mInterstitialListener.onInterstitialFailed(BaiduMediator.this, videoAd, toErrorCode(adError));
            }
        }

        /**
         * callback when this ad is ready to play
         */
        @Override
        public void onAdPlayable() {
            ElmeliaLogger.d(TAG ,"onAdPlayable() ");
            if(mMediationRewardVideoListener!=null){
                mMediationRewardVideoListener.onRewardedVideoLoaded(BaiduMediator.this, videoAd);
            }else if(mInterstitialListener!=null){
                mInterstitialListener.onInterstitialLoaded(BaiduMediator.this, videoAd);
            }
        }
    };

    @Override
    protected void clear() {
        ElmeliaLogger.d(TAG ,"clear()");
        if(nativeAd!=null){
            nativeAd.destory();
        }
    }

    @Override
    protected void resume() {
        if(videoAd!=null){
            ElmeliaLogger.d(TAG ,"resume()");
        }
    }

    @Override
    protected void pause() {
        if(videoAd!=null){
            ElmeliaLogger.d(TAG ,"pause()");
        }
    }

    @Override
    protected void showBannerAd() {
    }

    @Override
    protected void showNativeAd() {
        imageLoader = ImageLoaderHelper.getInstance(mContext);
        initSdk(true);

        nativeAd = new DuNativeAd(mContext, placementId);
        // Add listener for ad related event
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                ElmeliaLogger.d(TAG,"onError()");
                if (mBannerListener != null) {
                    // No view exists yet, so the failure carries null.
                    mBannerListener.onBannerAdFailed(BaiduMediator.this, null, toErrorCode(error));
                }
            }

            @Override
            public void onAdLoaded(final DuNativeAd ad) {
                ElmeliaLogger.d(TAG,"onAdLoaded() view: "+nativeAd);
                if (mBannerListener != null) {
                    // Inflating and binding views must run on the UI thread, so the work is handed
                    // there. If no banner listener is set, the loaded ad is never rendered.
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // without a big image the small card is shown, otherwise the big card
                            try {
                                // Casting mContext to Activity throws if it is not an Activity.
                                // The catch below then reports INTERNAL_ERROR without a view.
                                adCardView = ((Activity) mContext).getLayoutInflater().inflate(com.duapps.ad.video.R.layout.ad_card, null);

                                bindViews(adCardView);
                                // TextUtils.isEmpty treats a null URL and an empty URL alike, and
                                // both select the small card.
                                if (TextUtils.isEmpty(ad.getImageUrl())) {
                                    showSmallAdView(ad);
                                } else {
                                    showBigAdView(ad);
                                }
                            } catch (Exception e) {
                                ElmeliaLogger.e(TAG, "", e);
                                if (mBannerListener != null) {
                                    mBannerListener.onBannerAdFailed(BaiduMediator.this, null, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onClick(DuNativeAd adInfo) {
                ElmeliaLogger.d(TAG, "onClick()");
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdClicked(BaiduMediator.this, null);
                }
            }
        });

        // load ad content
        ElmeliaLogger.d(TAG, "showNativeAd()");
        nativeAd.load();
    }

    @Override
    protected void loadInterstitialAd() {
        loadRewardedAd();
    }

    @Override
    protected void showInterstitialAd() {
        showRewardedAd();
    }

    @Override
    protected void showPushdownAd() {
    }

    /**
     * Builds a JSON config from the single placement and initializes the SDK, unless init() has
     * already set the static flag. This method never sets the flag itself, so every call made
     * before init() builds and passes the config again. With placementId 5, the native config is
     * {"native":[{"pid":"5"}]} and the video config is {"video":[{"pid":"5"},{"pid":"5"}]},
     * because v2 is appended as well.
     */
    private void initSdk(boolean isNative) {
        if (initialized) {
            ElmeliaLogger.w(TAG, "already initialized. ");
            return;
        }
        try {
            JSONObject configObj = new JSONObject();
            JSONObject v1 = new JSONObject();
            v1.put("pid", "" + placementId);
            JSONObject v2 = new JSONObject();
            v2.put("pid", "" + placementId);

            JSONArray arr = new JSONArray();
            arr.put(v1);
            if (isNative) {
                // The native config goes only to the network SDK, while the video config goes to
                // both the network SDK and the video SDK.
                configObj.put("native", arr);
                DuAdNetwork.init(mContext, configObj.toString());
            } else {
                arr.put(v2);
                configObj.put("video", arr);
                DuAdNetwork.init(mContext, configObj.toString());
                DuVideoAdSDK.init(mContext, configObj.toString());
            }

        } catch (JSONException ex) {
            // A JSON failure is only logged, and the caller still goes on to create and load the
            // ad.
            ElmeliaLogger.e(TAG, "init() failed: " + ex);
        }
    }

    @Override
    protected void loadRewardedAd() {
        initSdk(false);
        videoAd = DuVideoAdsManager.getVideoAd(mContext, placementId);
        videoAd.setListener(videoListener);
        videoAd.load();
        ElmeliaLogger.d(TAG, "videoAd.load() placementId: " + placementId);
    }

    @Override
    protected void showRewardedAd() {
        ElmeliaLogger.d(TAG, "showRewardedAd() videoAd.isAdPlayable: " + videoAd.isAdPlayable());
        // When the ad is not playable, nothing plays and no callback fires, so the caller gets no
        // signal.
        if (videoAd.isAdPlayable()) {
            videoAd.playAd(mContext);
        }
    }

    /**
     * Looks up every card child by id in the inflated SDK layout. showSmallAdView and
     * showBigAdView rely on this having run on the same card first.
     */
    private void bindViews(View adRootView) {
        bigAdLayout = (RelativeLayout) adRootView.findViewById(com.duapps.ad.video.R.id.big_ad);
        smallAdLayout = (RelativeLayout) adRootView.findViewById(com.duapps.ad.video.R.id.small_ad);
        cardName = (TextView) adRootView.findViewById(com.duapps.ad.video.R.id.card_name);
        cardIcon = (ImageView) adRootView.findViewById(com.duapps.ad.video.R.id.card_icon);
        cardRating = (RatingBar) adRootView.findViewById(com.duapps.ad.video.R.id.card_rating);
        cardDesc = (TextView) adRootView.findViewById(com.duapps.ad.video.R.id.card__des);
        cardImage = (ImageView) adRootView.findViewById(com.duapps.ad.video.R.id.card_image);
        cardButton = (TextView) adRootView.findViewById(com.duapps.ad.video.R.id.card_btn);

        smallCardName = (TextView) adRootView.findViewById(com.duapps.ad.video.R.id.small_card_name);
        smallCardIcon = (ImageView) adRootView.findViewById(com.duapps.ad.video.R.id.small_card_icon);
        smallCardRating = (RatingBar) adRootView.findViewById(com.duapps.ad.video.R.id.small_card_rating);
        smallCardDesc = (TextView) adRootView.findViewById(com.duapps.ad.video.R.id.small_card__des);
        smallCardButton = (TextView) adRootView.findViewById(com.duapps.ad.video.R.id.small_card_btn);
        loadView = (ProgressBar) adRootView.findViewById(com.duapps.ad.video.R.id.load_view);
        whiteBg = adRootView.findViewById(com.duapps.ad.video.R.id.white_bg);
    }

    /**
     * Runs on the UI thread from onAdLoaded. It fills the small card and makes its button the
     * registered interactive view. It then hides the big layout, the spinner and the white
     * background before handing the card to the banner listener.
     */
    private void showSmallAdView(DuNativeAd localAd) {
        ElmeliaLogger.d(TAG, "baidu native: showSmallAdView()");
        smallCardName.setText(localAd.getTitle());
        smallCardRating.setRating(localAd.getRatings());
        imageLoader.displayImage(localAd.getIconUrl(), smallCardIcon);
        smallCardDesc.setText(localAd.getShortDesc());
        smallCardButton.setText(localAd.getCallToAction());
        nativeAd.registerViewForInteraction(smallCardButton);
        bigAdLayout.setVisibility(View.GONE);
        smallAdLayout.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        whiteBg.setVisibility(View.GONE);
        mBannerListener.onBannerAdLoaded(this, adCardView); //Return View for publisher to display
    }

    /**
     * Fills the big card and registers its button for interaction. The description is cleared
     * rather than filled. The spinner is left visible while the main image loads.
     */
    private void showBigAdView(DuNativeAd localAd) {
        ElmeliaLogger.d(TAG, "baidu native: showBigAdView()");
        smallAdLayout.setVisibility(View.GONE);
        bigAdLayout.setVisibility(View.VISIBLE);
        cardName.setText(localAd.getTitle());
        cardRating.setRating(localAd.getRatings());
        imageLoader.displayImage(localAd.getIconUrl(), cardIcon);
        cardDesc.setText("");
        cardButton.setText(localAd.getCallToAction());
        whiteBg.setVisibility(View.GONE);
        nativeAd.registerViewForInteraction(cardButton);
        // The main image loads asynchronously, and only onLoadingComplete hides the spinner. On
        // failure or cancellation the spinner stays shown.
        imageLoader.displayImage(localAd.getImageUrl(), cardImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Any exception from hiding the spinner is swallowed, so this image callback
                // cannot throw.
                try {
                    loadView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // The card is handed over before the main image has necessarily finished loading.
        mBannerListener.onBannerAdLoaded(this, adCardView); //Return View for publisher to display
    }

    @Override
    protected void init(Context context, List<Partner> partners) {
        if (Build.VERSION.SDK_INT < minSDKIntVersion()) {
            ElmeliaLogger.e(TAG, "Skipping init on partner: " + mPartner.getPartnerName() + " min sdk not met: " + minSDKIntVersion() + " device: " + Build.VERSION.SDK_INT);
            return;
        }
        if (partners == null || partners.isEmpty()) return;

        JSONArray videoAdPlacements = new JSONArray();
        for (int i = 0; i < partners.size(); i++) {
            Partner p = partners.get(i);
            // Each "inview" partner gets its own native init call carrying just its placement,
            // while all other partners are gathered into one video config. For example, an inview
            // partner "10" and video partners "20" and "30" give one native init with
            // [{"pid":"10"}] and one video init with [{"pid":"20"},{"pid":"30"}]. A placement that
            // fails to parse is logged and skipped, and the loop continues.
            if (p.getType().equals("inview")) {
                try {
                    JSONObject nativeObj = new JSONObject();
                    int pid = Integer.parseInt(p.getAdPlacement());
                    nativeObj.put("pid", "" + pid);
                    JSONArray nativeArr = new JSONArray();
                    nativeArr.put(nativeObj);

                    final JSONObject nativeConfig;
                    nativeConfig = new JSONObject();
                    nativeConfig.put("native", nativeArr);

                    // The SDK init call is handed to the UI thread, and an exception there is only
                    // logged.
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DuAdNetwork.init(mContext, nativeConfig.toString());
                            } catch (Exception ex) {
                                ElmeliaLogger.e(TAG, "DuAdNetwork.init failed", ex);
                            }
                        }
                    });
                    ElmeliaLogger.d(TAG, "init() " + p.getType() + " native: " + nativeConfig.toString());


                } catch (Exception e) {
                    ElmeliaLogger.e(TAG, "init(1) failed", e);
                }
            } else {
                try {
                    JSONObject videoObj = new JSONObject();
                    int pid = Integer.parseInt(p.getAdPlacement());
                    videoObj.put("pid", "" + pid);
                    videoAdPlacements.put(videoObj);
                } catch (Exception e) {
                    ElmeliaLogger.e(TAG, "init(2) failed", e);
                }
            }
        }

        // Video init happens only when at least one non-inview placement parsed.
        if (videoAdPlacements.length() > 0) {
            try {
                final JSONObject videoObj = new JSONObject();
                videoObj.put("video", videoAdPlacements);
                LVDOAdUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DuAdNetwork.init(mContext, videoObj.toString());
                            DuVideoAdSDK.init(mContext, videoObj.toString());
                        } catch (Exception ex) {
                            ElmeliaLogger.e(TAG, "DuVideoAdSDK.init failed", ex);
                        }
                    }
                });

                ElmeliaLogger.d(TAG, "init() video: " + videoObj.toString());
            } catch (Exception e) {
                ElmeliaLogger.e(TAG, "init(3) failed", e);
            }
        }

        // Set right after the init calls are handed to the UI thread, even when some partners
        // failed to parse.
        initialized = true;
    }

    @Override
    protected int minSDKIntVersion() {
        // API level 21 is the minimum that init() checks against.
        return Build.VERSION_CODES.LOLLIPOP;
    }
}
