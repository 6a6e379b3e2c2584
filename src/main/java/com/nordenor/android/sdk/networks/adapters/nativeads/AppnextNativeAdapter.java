/*
 * Adapts one Appnext native ad to the shared native-ad adapter. load initialises Appnext, sets its
 * "consent" parameter from the consent manager, then creates a NativeAd with a listener and
 * requests every creative type with long, high-quality video. The listener copies the loaded ad's
 * fields into assets and passes load errors, clicks and impressions on to the shared listener.
 * prepareView uses the NativeAd made by load: it swaps in a new NativeAdView, registers the
 * renderer's clickable views and attaches the view to the ad.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nordenor.android.sdk.managers.AdClientManagerHelper;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;

import java.util.ArrayList;
import java.util.List;

public class AppnextNativeAdapter extends NativeAdNetworkAdapter {

    private String placementId;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;

    public AppnextNativeAdapter(@NonNull Context context, @NonNull AdClientNativeAd nativeAd, String placementId) throws Exception {
        super(AdNetworkType.APPNEXT, context, nativeAd);
        this.placementId = placementId;
    }

    @Override
    protected boolean loadInUiThread() {
        return true;
    }

    @Override
    protected void load() throws Exception {

        Appnext.init(getContext());

        // PERSONALIZED maps to "true", and UNKNOWN maps to "true" only when the location is
        // NOT_IN_EEA; NON_PERSONALIZED and any other status keep the "false" default.
        String consent = "false";
        switch (ConsentInformationManager.getInstance(getContext()).getConsentStatus()) {
            case UNKNOWN:
                if (ConsentInformationManager.getInstance(getContext()).getLocationStatus() == LocationStatus.NOT_IN_EEA) {
                    consent = "true";
                } else {
                    consent = "false";
                }
                break;
            case NON_PERSONALIZED:
                consent = "false";
                break;
            case PERSONALIZED:
                consent = "true";
                break;
        }

        // Set before the NativeAd is created and loaded, so the request goes out with this consent
        // value.
        Appnext.setParam("consent", consent);

        NativeAdListener nativeAdListener =  new NativeAdListener() {

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onAdLoaded");

                addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeAd.getIconURL(), 0, 0));
                addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeAd.getWideImageURL(), 0, 0));
                addTextAsset(AssetType.TITLE_TEXT, nativeAd.getAdTitle());
                addTextAsset(AssetType.SUBTITLE_TEXT, nativeAd.getCategories());
                addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAd.getAdDescription());
                addTextAsset(AssetType.RATING, nativeAd.getStoreRating());
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAd.getCTAText());

                // Blank URLs are skipped as well as null ones: "  " trims to "" and adds no video
                // asset.
                if (nativeAd.getVideoUrl() != null && !nativeAd.getVideoUrl().trim().isEmpty()) {
                    addVideoAsset(new VideoAsset(nativeAd.getVideoUrl(), 0, 0));
                }

                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }

            @Override
            public void onError(NativeAd ad, AppnextError appnextError) {
                // Load errors go to onLoadError with no message, while the Appnext error is only
                // logged.
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onError :  " + appnextError + ", ErrorMessage: " + appnextError.getErrorMessage());
                abstractNativeAdListener.onLoadError(getContext(), getNativeAd());
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onAdClicked");
                abstractNativeAdListener.onClickedAd(getContext(), getNativeAd());
            }

            @Override
            public void adImpression(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: adImpression");
                // Appnext's own impression event sets both flags, because
                // waitForShowedMinimalTimeFromSupportNetwork returns true and the shown signal is
                // expected to come from the network.
                setShowedMinimalTimeFromSupportNetwork(true);
                setImpressionsSentBySupportNetwork(true);
                abstractNativeAdListener.onShowAdScreen(getContext(), getNativeAd());
            }
        };

        nativeAd = new NativeAd(getContext(), placementId);
        nativeAd.setPrivacyPolicyColor(1);
        nativeAd.setPrivacyPolicyPosition(1);
        nativeAd.setAdListener(nativeAdListener);
        NativeAdRequest nativeAdRequest = new NativeAdRequest();

        // Categories are sent only when targeting is on and the parser exists; getCategory then
        // picks at most one.
        if (AdClientManagerHelper.isTargetingEnabled(getContext()) && getNativeAd() != null && getNativeAd().getParamParser() != null) {
            nativeAdRequest.setCategories(getCategory(getNativeAd().getParamParser().getTargetingParams()));
        }

        nativeAdRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.ALL);
        nativeAdRequest.setCreativeType(NativeAdRequest.CreativeType.ALL);
        nativeAdRequest.setVideoLength(NativeAdRequest.VideoLength.LONG);
        nativeAdRequest.setVideoQuality(NativeAdRequest.VideoQuality.HIGH);
        nativeAd.loadAd(nativeAdRequest);
    }

    private String getCategory(TargetingParams targetingParams) {
        String result = null;
        // Returns null when there are no categories; otherwise the first element in the
        // collection's iteration order, so categories "Games" then "News" give "Games".
        if(targetingParams != null && targetingParams.getCategories() != null && targetingParams.getCategories().size() > 0){
            ArrayList<?> categories = new ArrayList<>(targetingParams.getCategories());
            result = (String) categories.get(0);
        }
        return result;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        // True because adImpression marks the minimal shown time from the Appnext side.
        return true;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    protected synchronized void prepareView(@NonNull final View view) throws Exception {

        // Clears any network view from an earlier bind so only this call's NativeAdView stays in
        // the layout.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        // A new NativeAdView is made on every bind; it is inserted into the layout here and then
        // handed to nativeAd further down.
        nativeAdView = new NativeAdView(view.getContext());

        AdClientNativeAdRenderer.insertAdNetworkAdView(view, nativeAdView, true);

        View v = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        // A third-party view still held by the media view is released so it does not stay over
        // this ad's media.
        if(v!= null && v instanceof AdClientMediaView) {
            AdClientMediaView mv = (AdClientMediaView) v;
            if(mv.hasThirdPartyView()) {
                mv.releaseThirdPartyView();
            }
        }

        if(getNativeAd() != null && getNativeAd().getRenderer() != null) {
            List<View> list = getNativeAd().getRenderer().getClickableViews(view);
            // Views are registered only when the renderer returns a non-empty list; their clicks
            // then come back through onAdClicked.
            if (list != null && list.size() > 0) {
                nativeAd.registerClickableViews(list);
            }
        }

        nativeAd.setNativeAdView(nativeAdView);

        //Appnext native ads have their own privacy icon
        setSupportNetworkHasPrivacyIcon(true);
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {
        // Destroys the Appnext ad and nulls the field, so a second call does nothing.
        if(nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
