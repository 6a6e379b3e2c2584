/*
 * Adapts one AppLovin native ad to the shared native-ad adapter. load() gets the AppLovin SDK
 * instance for the key and asks for a single ad, and fillNativeAdContent copies that ad's fields
 * into image, text and video assets before the listener hears of success. prepareView clears views
 * left by earlier binds and routes clicks to the ad's click target. Impression, video start and
 * video end are reported by dispatching the ad's tracking URLs through the SDK postback service,
 * so they do nothing until a load has set both the SDK and ad fields; destroy clears the ad field,
 * which stops them again.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nordenor.android.sdk.networks.adapters.settings.AppLovinSdkSettingsProvider;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;

public class AppLovinNativeAdapter extends NativeAdNetworkAdapter {

    private String sdkKey;
    /**
     * True while an impression postback is in flight, so repeated calls to
     * sendImpressionsFromSupportNetwork do not dispatch a second one; both postback callbacks
     * clear it.
     */
    private boolean isSendingImpression = false;

    private AppLovinSdk appLovinSdk;
    /**
     * Set only after every asset was added without throwing; it is null before that and after
     * destroy, and the click, impression and media methods check it before use.
     */
    private AppLovinNativeAd appLovinNativeAd;

    public AppLovinNativeAdapter(Context context, AdClientNativeAd nativeAd, String sdkKey) throws Exception {
        super(AdNetworkType.APPLOVIN, context, nativeAd);
        this.sdkKey = sdkKey;
    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    @Override
    protected void load() throws Exception {

        // Kept in a field because the click, impression and media paths test it for null before
        // using the postback service.
        appLovinSdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettingsProvider(getContext()), getContext());

        // Requests one ad, and only the first element of the returned list is used.
        appLovinSdk.getNativeAdService().loadNativeAds(1, new AppLovinNativeAdLoadListener() {

            @Override
            public void onNativeAdsLoaded(List nativeAds) {

            // A null or empty list, or a first element of another type, is reported as "No ads",
            // the same as a failed load.
            if(nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0) instanceof AppLovinNativeAd) {
                    final AppLovinNativeAd na = (AppLovinNativeAd) nativeAds.get(0);
                    // If filling throws, the load is reported as "Error filling ad" and
                    // appLovinNativeAd stays unset, because fillNativeAdContent assigns it last.
                    try {
                        fillNativeAdContent(na);
                        abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
                        AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onNativeAdsLoaded");
                    } catch (Exception e) {
                        AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                        abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "Error filling ad");
                    }
                } else {
                    AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                    abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "No ads");
                }
            }

            @Override
            public void onNativeAdsFailedToLoad(int i) {
                AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "No ads");
            }
        });
    }

    private void fillNativeAdContent(AppLovinNativeAd na) throws Exception {

        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(na.getIconUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(na.getImageUrl(), 0, 0));
        addTextAsset(AssetType.TITLE_TEXT, na.getTitle());
        addTextAsset(AssetType.SUBTITLE_TEXT, na.getCaptionText());
        addTextAsset(AssetType.DESCRIPTION_TEXT, na.getDescriptionText());
        // The star rating becomes text through String.valueOf, so the rating asset is never null
        // here.
        addTextAsset(AssetType.RATING, String.valueOf(na.getStarRating()));
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, na.getCtaText());
        // TextUtils.isEmpty covers both null and "", so no video asset is added for either.
        if(!TextUtils.isEmpty(na.getVideoUrl())) {
            addVideoAsset(new VideoAsset(na.getVideoUrl(), 0, 0));
        }
        setClickUrl(na.getClickUrl());

        // Assigned only after all assets were added, so an exception above leaves no half-filled
        // ad for the click and tracking code.
        this.appLovinNativeAd = na;
    }

    @Override
    protected synchronized void prepareView(@NonNull final View view) throws Exception {

        // Removes any ad-network view left in this layout by an earlier bind before this ad is
        // wired in.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        // A third-party view still held by the media view is released so the media view can show
        // this ad's own assets.
        View v = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if(v!= null && v instanceof AdClientMediaView) {
            AdClientMediaView mv = (AdClientMediaView) v;
            if(mv.hasThirdPartyView()) {
                mv.releaseThirdPartyView();
            }
        }

        // Set click listener
        getNativeAd().getRenderer().setOnClickListener(view, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks before a load or after destroy are ignored; otherwise AppLovin opens the
                // click target first and the listener is told afterwards.
                if(appLovinSdk != null && appLovinNativeAd != null) {
                    appLovinNativeAd.launchClickTarget(view.getContext());
                    abstractNativeAdListener.onClickedAd(view.getContext(), getNativeAd());
                }
            }
        });

        // The flag is cleared because this adapter adds no network privacy icon to the view.
        setSupportNetworkHasPrivacyIcon(false);
    }

    @Override
    public synchronized void sendImpressionsFromSupportNetwork(@NonNull final View view) {

        // With no loaded ad there is no tracking URL to send, so nothing happens.
        if(appLovinSdk == null || appLovinNativeAd == null) {
            return;
        }
        // Captured once so the callbacks only react to the postback for this ad's own impression
        // URL.
        final String impressionUrl = appLovinNativeAd.getImpressionTrackingUrl();

        AppLovinPostbackListener appLovinPostbackListener = new AppLovinPostbackListener() {
            @Override
            public void onPostbackSuccess(String s) {
                AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onPostbackSuccess");
                // Only the postback for this ad's impression URL counts. The sent flag makes
                // onShowAdScreen fire at most once.
                if(impressionUrl != null && impressionUrl.equals(s) && !isImpressionsSentBySupportNetwork()) {
                    setImpressionsSentBySupportNetwork(true);
                    abstractNativeAdListener.onShowAdScreen(view.getContext(), getNativeAd());
                }
                isSendingImpression = false;
            }

            @Override
            public void onPostbackFailure(String s, int i) {
                AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onPostbackFailure");
                // A failure for this URL clears the sent flag, so a later call to this method can
                // dispatch again.
                if(impressionUrl != null && impressionUrl.equals(s)) {
                    setImpressionsSentBySupportNetwork(false);
                }
                isSendingImpression = false;
            }
        };

        // Dispatches only when no postback is pending and none has succeeded, so at most one
        // request is outstanding at any time.
        if(!isSendingImpression && !isImpressionsSentBySupportNetwork()) {
            isSendingImpression = true;
            appLovinSdk.getPostbackService().dispatchPostbackAsync(appLovinNativeAd.getImpressionTrackingUrl(), appLovinPostbackListener);
        }
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {
        // Only the ad reference is dropped and appLovinSdk stays set, but the null ad alone makes
        // the click, impression and media paths skip their work.
        if(appLovinNativeAd != null) {
            appLovinNativeAd = null;
        }
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    public void onMediaStarted(boolean firsStart, int position) {
        super.onMediaStarted(firsStart, position);
        if (appLovinSdk != null && appLovinNativeAd != null) {
            // The start URL is sent without a listener, so its result is not observed.
            appLovinSdk.getPostbackService().dispatchPostbackAsync(appLovinNativeAd.getVideoStartTrackingUrl(), null);
        }

    }

    @Override
    public void onMediaStopped(boolean firsStart, int position) {
        super.onMediaStopped(firsStart, position);
        if (appLovinSdk != null && appLovinNativeAd != null) {
            // The end URL is built from the stop position and the firsStart flag passed in, and is
            // also sent without a listener.
            appLovinSdk.getPostbackService().dispatchPostbackAsync(appLovinNativeAd.getVideoEndTrackingUrl(position, firsStart), null);
        }
    }
}
