/*
 * Adapts In Loco Media native ads to the AdClient native ad pipeline. load initialises the In Loco
 * Media SDK with the app key and location tracking, then builds an AdRequest with optional
 * targeting and requests an ad. The first callback to arrive either copies the response's assets
 * into the AdClient ad or reports failure. The stored response then drives impressions, sent by
 * sendImpressionsFromSupportNetwork, and clicks, sent by the click listener installed in
 * prepareView. destroy drops the response, after which both of these do nothing.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nordenor.android.sdk.managers.AdClientManagerHelper;
import com.nordenor.android.sdk.networks.adapters.targeting.TargetingUtils;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.inlocomedia.android.ads.AdError;
import com.inlocomedia.android.ads.AdRequest;
import com.inlocomedia.android.ads.InLocoMedia;
import com.inlocomedia.android.ads.InLocoMediaOptions;
import com.inlocomedia.android.ads.nativeads.NativeAdManager;
import com.inlocomedia.android.ads.nativeads.NativeAdResponse;

public class InLocoMediaNativeAdAdapter extends NativeAdNetworkAdapter {

    private NativeAdResponse mNativeAdResponse;
    /**
     * Registered as the development device, and only in test mode.
     */
    private String testDevice = "3EAB3AE2419CA1A0C837FCC24ECC9E8";
    /**
     * Set by whichever of onAdReceived or onAdError arrives first, after which later callbacks are
     * ignored, so the AdClient listener hears at most one load result from this adapter.
     */
    private boolean isReceivedCallback = false;
    private String appId;
    private String adUnitId;

    public InLocoMediaNativeAdAdapter(@NonNull Context context, @NonNull AdClientNativeAd nativeAd, String appId, String adUnitId) throws Exception {
        super(AdNetworkType.IN_LOCO_MEDIA, context, nativeAd);
        this.appId = appId;
        this.adUnitId = adUnitId;
    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    @Override
    protected void load() throws Exception {
        InLocoMediaOptions options = InLocoMediaOptions.getInstance(getContext());
        options.setAdsKey(appId);
        options.setLocationTrackingEnabled(true);

        // Test mode turns on SDK logging and registers the fixed test device id.
        if(AbstractAdClientView.isTestMode()) {
            options.setLogEnabled(true);
            options.setDevelopmentDevices(new String[]{testDevice});
        }

        InLocoMedia.init(getContext(), options);
        InLocoMedia.setLocationTrackingEnabled(getContext(), true);

        AdRequest adRequest = new AdRequest();
        adRequest.setAdUnitId(adUnitId);
        // Targeting params from the ad's parser are merged only when targeting is enabled for the
        // app, and addTargetingToAdRequest returns the request that is then sent.
        if(AdClientManagerHelper.isTargetingEnabled(getContext())){
            TargetingParams params = getNativeAd().getParamParser().getTargetingParams();
            adRequest = TargetingUtils.addTargetingToAdRequest(params, adRequest);
        }

        NativeAdManager.requestAd(getContext(), adRequest, new NativeAdManager.RequestListener() {
            @Override
            public void onAdReceived(NativeAdResponse nativeAdResponse) {
                AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA][NATIVE]: onAdReceived");

                if (!isReceivedCallback) {
                    isReceivedCallback = true;

                    if (nativeAdResponse != null) {
                        // Every field of the response is copied without checks; the rating is
                        // added as the text of getRating, with no range filter.
                        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeAdResponse.getIconUrl(), 0, 0));
                        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeAdResponse.getMainImageUrl(), 0, 0));
                        addTextAsset(AssetType.TITLE_TEXT, nativeAdResponse.getTitle());
                        addTextAsset(AssetType.SUBTITLE_TEXT, nativeAdResponse.getHighlightText());
                        addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAdResponse.getDescription());
                        addTextAsset(AssetType.RATING, String.valueOf(nativeAdResponse.getRating()));
                        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAdResponse.getCallToAction());

                        // The response is stored after the assets are added and before onReceivedAd.
                        // Impression and click handling do nothing while it is null.
                        mNativeAdResponse = nativeAdResponse;
                        abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
                    } else {
                        // A null response counts as a failed load.
                        abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "[IN_LOCO_MEDIA][NATIVE]: Failed to receive ad, empty response");
                    }
                }
            }

            @Override
            public void onAdError(AdError error) {
                AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA][NATIVE]: onAdError " + (error != null ? error.toString() : "Failed to receive ad"));

                if (!isReceivedCallback) {
                    isReceivedCallback = true;

                    // Uses a fixed message when the error is null, matching the log line above.
                    abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), error != null ? error.toString() : "Failed to receive ad");
                }
            }
        });
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {
        // Nulling the response is the only teardown this adapter performs.
        mNativeAdResponse = null;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    public synchronized void sendImpressionsFromSupportNetwork(@NonNull View view) {
        if(!isImpressionsSentBySupportNetwork() && mNativeAdResponse != null){
            setImpressionsSentBySupportNetwork(true);
            mNativeAdResponse.registerImpression(view.getContext());
            abstractNativeAdListener.onShowAdScreen(view.getContext(), getNativeAd());
        }
    }

    @Override
    protected void prepareView(@NonNull View view) throws Exception {
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        // release any third-party view still held by the media view
        View v = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if(v != null && v instanceof AdClientMediaView){
            AdClientMediaView mv = (AdClientMediaView) v;
            // A third-party view still held by the media view from an earlier ad is released so it
            // does not stay in this ad's layout.
            if(mv.hasThirdPartyView()){
                mv.releaseThirdPartyView();
            }
        }

        // Clicks go through the stored response, and onClickedAd fires only when performClick
        // reports success, so a click before the response is stored or after destroy is dropped.
        getNativeAd().getRenderer().setOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean success = false;
                if(mNativeAdResponse != null){
                    success = mNativeAdResponse.performClick(view.getContext());
                    if(success){
                        abstractNativeAdListener.onClickedAd(view.getContext(), getNativeAd());
                    }
                }
            }
        });

        // Reports that this network provides no privacy icon for the ad.
        setSupportNetworkHasPrivacyIcon(false);
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

}
