/*
 * Connects the Google Mobile Ads native formats to this SDK's native ad pipeline. load()
 * initializes the Mobile Ads SDK when an application id is given, copies the consent status into
 * the Google consent library, and requests a content ad or an app-install ad. Whichever ad arrives
 * has its assets copied into the base adapter and is stored in the ad field before the listener is
 * told. prepareView() then wraps the publisher layout in the matching Google ad view, registers
 * each bound child view and, for video ads, places a media view in the SDK's media container.
 * destroy() releases the wrapper and the ad, so the expected order is load, then prepareView, then
 * destroy.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordenor.android.sdk.managers.AdClientManagerHelper;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.NativeAdMediaCallback;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.ThirdPartyMediaView;
import com.nordenor.android.sdk.networks.adapters.targeting.TargetingParams2;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.epomapps.android.consent.ConsentInformationManager;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.lang.ref.WeakReference;

/**
 * Holds at most one loaded ad. The load callbacks set the ad field and destroy clears it.
 * prepareView and destroy both choose their branch from its runtime type, content ad or
 * app-install ad.
 */
public class AdMobNativeAd extends NativeAdNetworkAdapter {


    /**
     * Weak so the adapter does not keep the wrapper view, and through it the publisher layout,
     * alive. destroy checks get() for null before using it.
     */
    private WeakReference<NativeAdView> adMobViewWeakReference;
    private NativeAd ad;
    /**
     * Read from the ad in prepareView. It is null before the first bind and again after destroy.
     */
    private VideoController videoController;
    /**
     * Set on every prepareView call. It is true only when the ad's controller exists and reports
     * video content.
     */
    private boolean hasVideoContent;
    private String adUnitId;
    private String applicationId;

    /**
     * applicationId may be null or empty. In that case load skips MobileAds.initialize and only
     * the ad unit id is used.
     */
    public AdMobNativeAd(Context context, AdClientNativeAd owner, String applicationId, String adUnitId) throws Exception {
        super(AdNetworkType.AD_MOB, context, owner);
        this.applicationId = applicationId;
        this.adUnitId = adUnitId;
    }

    /**
     * Lets the SDK's media container host the Google media view through the ThirdPartyMediaView
     * contract. pause, resume and destroy do nothing here, so playback events come only from the
     * video controller callbacks.
     */
    private class AdMobMediaView extends MediaView implements ThirdPartyMediaView{

        public AdMobMediaView(Context context) {
            super(context);
        }

        public void resume() {
        }

        public void pause() {
        }

        @Override
        public void destroy() {
        }
    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    @Override
    protected void load() throws Exception {
        // TextUtils.isEmpty is true for both null and "", so neither value triggers
        // initialization.
        if(!TextUtils.isEmpty(applicationId)) {
            MobileAds.initialize(getContext(), applicationId);
        }

        // Runs before the request is built, so the Google consent library already holds the
        // current status when the ad is requested.
        initGDPR(getContext());

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(getContext(), adUnitId);
        adLoaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onContentAdLoaded");

                // The logo fills the ICON_IMAGE slot. Only the first entry of the image list is
                // used as MAIN_IMAGE, so an ad with three images still yields one main image.
                if(nativeContentAd.getLogo() != null) {
                    addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeContentAd.getLogo().getUri().toString(), 0, 0));
                }

                if(nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                    addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeContentAd.getImages().get(0).getUri().toString(), 0, 0));
                }
                addTextAsset(AssetType.TITLE_TEXT, nativeContentAd.getHeadline().toString());
                addTextAsset(AssetType.DESCRIPTION_TEXT, nativeContentAd.getBody().toString());
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeContentAd.getCallToAction().toString());

                // The ad is stored before onReceivedAd, so a view prepared from inside that
                // callback finds a loaded ad.
                ad = nativeContentAd;
                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }
        });
        adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAppInstallAdLoaded");

                // For app-install ads the icon, not a logo, becomes ICON_IMAGE. The rest mirrors
                // the content ad path, plus an optional rating.
                if(nativeAppInstallAd.getIcon() != null) {
                    addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeAppInstallAd.getIcon().getUri().toString(), 0, 0));
                }

                if(nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0) {
                    addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeAppInstallAd.getImages().get(0).getUri().toString(), 0, 0));
                }
                addTextAsset(AssetType.TITLE_TEXT, nativeAppInstallAd.getHeadline().toString());
                addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAppInstallAd.getBody().toString());
                // The rating is only added when the ad supplies one. String.valueOf turns a rating
                // of 4.5 into the text "4.5".
                if(nativeAppInstallAd.getStarRating() != null) {
                    addTextAsset(AssetType.RATING, String.valueOf(nativeAppInstallAd.getStarRating()));
                }
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAppInstallAd.getCallToAction().toString());

                ad = nativeAppInstallAd;
                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }
        });
        // Only two events reach the SDK listener: a load failure, and leaving the application,
        // which is reported as a click. Closed, opened and loaded are only logged.
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdFailedToLoad: " + errorCode);
                // The numeric code is passed as text, so code 3 reaches the listener as "Error
                // code: 3".
                abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "Error code: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdLeftApplication");
                abstractNativeAdListener.onClickedAd(getContext(), getNativeAd());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdLoaded");
            }
        });
        // Video starts muted. Image assets are returned as URLs instead of downloaded drawables,
        // which is why the load callbacks read getUri() from each image.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setVideoOptions(videoOptions)
                .build();
        adLoaderBuilder.withNativeAdOptions(nativeAdOptions);

        AdLoader adLoader = adLoaderBuilder.build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Falls back to null when the native ad has no location watcher. The location is only used
        // if targeting is enabled.
        Location location = getNativeAd().getLocationWatcher() != null ? getNativeAd().getLocationWatcher().getLocation() : null;
        // When targeting is disabled the request is sent with no targeting parameters or location.
        if(AdClientManagerHelper.isTargetingEnabled(getContext())) {
            adRequestBuilder = TargetingParams2.appendTargetParamsToRequestBuilder(getNativeAd().getParamParser().getTargetingParams(), location, adRequestBuilder);
        }

        adLoader.loadAd(adRequestBuilder.build());
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    /**
     * Forwards video controller events to the SDK media callback. The callback is read once, when
     * this field is initialized along with the adapter, and each event skips it when it is null.
     * Video end is reported as onVideoCompleted, and mute changes are not forwarded.
     */
    private VideoController.VideoLifecycleCallbacks videoLifecycleCallbacks = new VideoController.VideoLifecycleCallbacks() {

        NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();

        @Override
        public void onVideoStart() {
            super.onVideoStart();
            if(callback != null) {
                callback.onVideoStart();
            }
        }

        @Override
        public void onVideoPlay() {
            super.onVideoPlay();
            if(callback != null) {
                callback.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause() {
            super.onVideoPause();
            if(callback != null) {
                callback.onVideoPause();
            }
        }

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
            if(callback != null) {
                callback.onVideoCompleted();
            }
        }

        @Override
        public void onVideoMute(boolean isMuted) {
            super.onVideoMute(isMuted);
        }
    };

    /**
     * The last publisher view passed to prepareView, held weakly.
     */
    private WeakReference<View> viewWeakReference;
    @Override
    protected synchronized void prepareView(@NonNull View view) throws Exception {
        viewWeakReference = new WeakReference<>(view);
        // Removes any ad-network wrapper left from an earlier bind, so the publisher view holds at
        // most one wrapper before a new one is inserted.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);
        if(ad != null) {
            if (isContentAd()) {
                // The wrapper is created with the application context, while the media view below
                // uses the publisher view's own context.
                NativeContentAdView nativeAppInstallAdView = new NativeContentAdView(view.getContext().getApplicationContext());
                AdClientNativeAdRenderer.insertAdNetworkAdView(view, nativeAppInstallAdView, true);
                adMobViewWeakReference = new WeakReference<NativeAdView>(nativeAppInstallAdView);

                videoController = ((NativeContentAd) ad).getVideoController();
                hasVideoContent = videoController != null && videoController.hasVideoContent();
                AdMobMediaView mediaView = null;
                // Media view handling: an existing media view of this adapter's type is reused. A
                // different third-party view is released, and a new one is created that copies the
                // container's layout params. With no video, any third-party view is released and
                // mediaView stays null. If the bound media view is missing or is not an
                // AdClientMediaView, mediaView also stays null.
                View v = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
                if (v != null && v instanceof AdClientMediaView) {
                    AdClientMediaView adClientMediaView = (AdClientMediaView) v;
                    if (hasVideoContent) {
                        if (adClientMediaView.hasThirdPartyView()) {
                            if (adClientMediaView.getThirdPartyView() instanceof AdMobMediaView) {
                                mediaView = (AdMobMediaView) adClientMediaView.getThirdPartyView();
                            } else {
                                adClientMediaView.releaseThirdPartyView();
                            }
                        }
                        if (mediaView == null) {
                            mediaView = new AdMobMediaView(view.getContext());
                            ViewGroup.LayoutParams p = adClientMediaView.getLayoutParams();
                            mediaView.setLayoutParams(p);
                            adClientMediaView.setUpThirdPartyMediaView(mediaView);
                        }
                        // Lifecycle callbacks are only registered when the ad has video content.
                        videoController.setVideoLifecycleCallbacks(videoLifecycleCallbacks);
                    } else {
                        if (adClientMediaView.hasThirdPartyView()) {
                            adClientMediaView.releaseThirdPartyView();
                        }
                    }
                }

                // mediaView may be null here, either because the ad has no video or because no
                // suitable media container is bound.
                nativeAppInstallAdView.setMediaView(mediaView);
                nativeAppInstallAdView.setHeadlineView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW));
                nativeAppInstallAdView.setBodyView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW));
                nativeAppInstallAdView.setCallToActionView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW));
                nativeAppInstallAdView.setImageView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW));

                // The sponsored text view becomes the advertiser view, and the icon image view
                // becomes the logo view. This matches load, where the content ad's logo fills the
                // ICON_IMAGE asset.
                nativeAppInstallAdView.setAdvertiserView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.SPONSORED_TEXT_VIEW));

                nativeAppInstallAdView.setLogoView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW));

                // setNativeAd is called last, after every child view has been registered on the
                // wrapper.
                nativeAppInstallAdView.setNativeAd(ad);
            }else {
                // App-install path: the same media view steps as the content branch, but it also
                // registers the rating view and uses the icon view instead of logo and advertiser
                // views.
                NativeAppInstallAdView nativeAppInstallAdView = new NativeAppInstallAdView(view.getContext().getApplicationContext());
                AdClientNativeAdRenderer.insertAdNetworkAdView(view, nativeAppInstallAdView, true);
                adMobViewWeakReference = new WeakReference<NativeAdView>(nativeAppInstallAdView);

                videoController = ((NativeAppInstallAd) ad).getVideoController();
                hasVideoContent = videoController != null && videoController.hasVideoContent();
                AdMobMediaView mediaView = null;
                View v = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
                if(v != null && v instanceof AdClientMediaView) {
                    AdClientMediaView adClientMediaView = (AdClientMediaView) v;
                    if(hasVideoContent) {
                        if (adClientMediaView.hasThirdPartyView()) {
                            if (adClientMediaView.getThirdPartyView() instanceof AdMobMediaView) {
                                mediaView = (AdMobMediaView) adClientMediaView.getThirdPartyView();
                            }else {
                                adClientMediaView.releaseThirdPartyView();
                            }
                        }
                        if (mediaView == null) {
                            mediaView = new AdMobMediaView(view.getContext());
                            ViewGroup.LayoutParams p = adClientMediaView.getLayoutParams();
                            mediaView.setLayoutParams(p);
                            adClientMediaView.setUpThirdPartyMediaView(mediaView);
                        }
                        videoController.setVideoLifecycleCallbacks(videoLifecycleCallbacks);
                    }else {
                        if(adClientMediaView.hasThirdPartyView()) {
                            adClientMediaView.releaseThirdPartyView();
                        }
                    }
                }

                nativeAppInstallAdView.setMediaView(mediaView);

                nativeAppInstallAdView.setHeadlineView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW));
                nativeAppInstallAdView.setBodyView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW));
                nativeAppInstallAdView.setCallToActionView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW));
                nativeAppInstallAdView.setImageView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW));
                nativeAppInstallAdView.setStarRatingView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.RATING_VIEW));
                nativeAppInstallAdView.setIconView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW));

                nativeAppInstallAdView.setNativeAd(ad);
            }
        }
        // Runs even when no ad is loaded and the view was only cleared.
        setSupportNetworkHasPrivacyIcon(true);
    }

    @Override
    public void destroy() {
        if(ad != null) {
            // The media view is detached and the wrapper destroyed only when the ad had video and
            // the wrapper is still reachable. Otherwise only the ad itself is destroyed below.
            if (videoController != null && videoController.hasVideoContent() && adMobViewWeakReference != null && adMobViewWeakReference.get() != null) {
                if(isContentAd()) {
                    ((NativeContentAdView) adMobViewWeakReference.get()).setMediaView(null);
                }else {
                    ((NativeAppInstallAdView) adMobViewWeakReference.get()).setMediaView(null);
                }
                adMobViewWeakReference.get().destroy();
            }
            // The cast follows the same runtime type check used in prepareView.
            if(isContentAd()) {
                ((NativeContentAd)ad).destroy();
            }else {
                ((NativeAppInstallAd)ad).destroy();
            }
            // With both fields cleared, a second destroy call skips everything because of the ad
            // null check.
            videoController = null;
            ad = null;
        }
    }

    /**
     * False while no ad is loaded, so destroy and prepareView only reach it after checking ad for
     * null.
     */
    private boolean isContentAd() {
        return ad instanceof NativeContentAd;
    }

    @Override
    public boolean isImpressionsSentBySupportNetwork() {
        return true;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    /**
     * Returns true because prepareView supplies and manages its own media view inside the SDK
     * media container.
     */
    @Override
    public boolean isHasOwnMediaViewLogic() {
        return true;
    }

    /**
     * In test mode the debug geography is forced to EEA or non-EEA from the SDK flag. In every
     * mode the consent status is then copied into the Google library.
     */
    private void initGDPR(Context context) {
        if(AbstractAdClientView.isTestMode()) {
            if(AbstractAdClientView.isADMOB_GEOGRAPHY_EEA()) {
                ConsentInformation.getInstance(context).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
            }else {
                ConsentInformation.getInstance(context).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
            }
        }

        ConsentInformation.getInstance(context).setConsentStatus(getConsentStatus(context));
    }

    /**
     * Maps the SDK's consent value onto the Google enum by name. Any value other than the three
     * listed falls to the default and becomes UNKNOWN.
     */
    private ConsentStatus getConsentStatus(Context context) {
        com.epomapps.android.consent.model.ConsentStatus epomConsentStatus =
                ConsentInformationManager.getInstance(context).getConsentStatus();

        ConsentStatus result;

        switch (epomConsentStatus) {
            case UNKNOWN:
                result = ConsentStatus.UNKNOWN;
                break;

            case NON_PERSONALIZED:
                result = ConsentStatus.NON_PERSONALIZED;
                break;

            case PERSONALIZED:
                result = ConsentStatus.PERSONALIZED;
                break;

            default:
                result = ConsentStatus.UNKNOWN;
                break;
        }

        return result;
    }

}
