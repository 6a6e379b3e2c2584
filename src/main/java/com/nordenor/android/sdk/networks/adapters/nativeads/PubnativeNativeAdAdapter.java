/*
 * Adapts a Pubnative native ad to the shared native-ad asset model. load() applies or clears the
 * global targeting, starts a PNRequest and, on success, copies the ad's texts and image URLs into
 * assets through a PubnativeHelper before reporting the ad as received. prepareView() then
 * attaches impression and click listeners to the loaded ad model, starts the helper's tracking on
 * the ad view and makes the privacy icon open the content-info link. The helper is the state these
 * steps share: each load creates a new one, and destroy() detaches the listener, stops tracking
 * and sets it to null, so a success callback that arrives later is dropped.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenor.android.sdk.managers.AdClientManagerHelper;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;

import java.util.ArrayList;

import net.pubnative.sdk.core.Pubnative;
import net.pubnative.sdk.core.adapter.request.PubnativeHelper;
import net.pubnative.sdk.core.request.PNAdModel;
import net.pubnative.sdk.core.request.PNAdTargetingModel;
import net.pubnative.sdk.core.request.PNRequest;

public class PubnativeNativeAdAdapter extends NativeAdNetworkAdapter {
    /**
     * Created in load() before the request starts, then holds the received ad model that asset
     * reading, tracking and the privacy link all use; null before the first load and after
     * destroy().
     */
    private PubnativeHelper pubnativeHelper;
    /**
     * Passed unchanged, with the placement name, to every PNRequest.start call.
     */
    private String appToken;
    private String placementName;

    public PubnativeNativeAdAdapter(@NonNull final Context context, @NonNull AdClientNativeAd nativeAd, String appToken, String placementName) throws Exception {
        super(AdNetworkType.PUBNATIVE_SDK, context, nativeAd);
        this.appToken = appToken;
        this.placementName = placementName;
    }

    @Override
    protected boolean loadInUiThread() {
        return true;
    }

    @Override
    protected void load() throws Exception {
        // Targeting is applied only when the user allows it. Otherwise an empty targeting model
        // replaces any targeting set by an earlier load.
        if (AdClientManagerHelper.isTargetingEnabled(getContext())) {
            setUpCustomParams();
        } else {
            Pubnative.setTargeting(new PNAdTargetingModel());
        }

        final PNRequest.Listener listener = new PNRequest.Listener() {
            @Override
            public void onPNRequestLoadFinish(PNRequest request, PNAdModel ad) {
                AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNRequestLoadFinish");
                // A null helper here means destroy() ran while the request was in flight, so the
                // ad is neither filled nor reported.
                if (pubnativeHelper == null) {
                    return;
                }
                // Assets are filled before onReceivedAd so the listener is told about a complete
                // ad.
                fillNative(ad);
                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }

            @Override
            public void onPNRequestLoadFail(PNRequest request, Exception exception) {
                AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNRequestLoadFail");
                // Failure is reported first, then any tracking on the helper is stopped; the
                // helper itself stays until destroy() or the next load.
                abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), exception.getMessage());
                if (pubnativeHelper != null) {
                    pubnativeHelper.stopTracking();
                }
            }
        };

        // Assigned before start() so that any callback, even one that fires at once, finds a
        // non-null helper.
        pubnativeHelper = new PubnativeHelper();
        final PNRequest request = new PNRequest();
        request.start(getContext(), appToken, placementName, listener);
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {
        // The model's listener is cleared before tracking stops so the model cannot call back into
        // this adapter; setting the helper to null also makes later success callbacks and
        // privacy-icon clicks do nothing.
        if (pubnativeHelper != null) {
            if (pubnativeHelper.getAdModel() != null) {
                pubnativeHelper.getAdModel().setListener(null);
            }
            pubnativeHelper.stopTracking();
            pubnativeHelper = null;
        }
    }

    /**
     * Builds a fresh targeting model from the ad's targeting params and installs it globally; with
     * no params nothing is installed, so earlier targeting stays. For children only COPPA mode is
     * turned on and an empty model is sent, and this method only ever sets that mode to true.
     * Otherwise age is sent only when above zero, gender maps MALE to "m" and any other value to
     * "f", and interests are copied into a new list only when the list is non-empty.
     */
    private void setUpCustomParams() {
        TargetingParams targetingParams = getNativeAd().getParamParser().getTargetingParams();
        if (targetingParams != null) {
            PNAdTargetingModel targeting = new PNAdTargetingModel();
            if (targetingParams.isForChildren()) {
                Pubnative.setCoppaMode(targetingParams.isForChildren());
            } else {
                if (targetingParams.getAge() > 0) {
                    targeting.age = targetingParams.getAge();
                }
                if (targetingParams.getGender() != null) {
                    targeting.gender = targetingParams.getGender() == Gender.MALE ? "m" : "f";
                }

                if (targetingParams.getInterests().size() > 0) {
                    targeting.interests = new ArrayList<>(targetingParams.getInterests());
                }
            }
            Pubnative.setTargeting(targeting);
        }
    }

    /**
     * The ad is stored in the helper first because every getter below reads from that model.
     * Images get a size of 0 by 0, and the star rating is turned into text with String.valueOf.
     */
    private void fillNative(PNAdModel ad) {
        pubnativeHelper.setAdModel(ad);
        addTextAsset(AssetType.TITLE_TEXT, pubnativeHelper.getTitle());
        addTextAsset(AssetType.DESCRIPTION_TEXT, pubnativeHelper.getDescription());
        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(pubnativeHelper.getIconUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(pubnativeHelper.getBannerUrl(), 0, 0));
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, pubnativeHelper.getCallToAction());
        addTextAsset(AssetType.RATING, String.valueOf(pubnativeHelper.getStarRating()));
        addImageAsset(AssetType.PRIVACY_ICON_IMAGE, new ImageAsset(pubnativeHelper.getContentInfoImageUrl(), 0, 0));
    }

    /**
     * Pubnative's own tracking counts impressions and reports them through the onPNAdImpression
     * listener set in prepareView().
     */
    @Override
    public boolean isImpressionsSentBySupportNetwork() {
        return true;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    /**
     * Clears any ad view left by another network and releases a third-party view held by the media
     * view, so the layout can be reused.
     */
    @Override
    protected synchronized void prepareView(@NonNull View view) throws Exception {
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        View v = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (v != null && v instanceof AdClientMediaView) {
            AdClientMediaView mv = (AdClientMediaView) v;
            if (mv.hasThirdPartyView()) {
                mv.releaseThirdPartyView();
            }
        }

        // Listener and tracking are set up only once an ad model has been received; the listener
        // keeps the view so it can report impressions and clicks with that view's context.
        if (pubnativeHelper != null && pubnativeHelper.getAdModel() != null) {
            pubnativeHelper.getAdModel().setListener(new PNAdModel.Listener() {
                @Override
                public void onPNAdImpression(PNAdModel model) {
                    AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNAdImpression");
                    abstractNativeAdListener.onShowAdScreen(view.getContext(), getNativeAd());
                }

                @Override
                public void onPNAdClick(PNAdModel model) {
                    AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNAdClick");
                    abstractNativeAdListener.onClickedAd(view.getContext(), getNativeAd());
                }
            });
            // The ad view must be a ViewGroup, otherwise this cast throws out of prepareView().
            pubnativeHelper.startTracking((ViewGroup) view);
        }

        // The bound privacy view is cast to ImageView. At click time it reads the content-info URL
        // from the helper current then and opens it with an ACTION_VIEW intent started from the
        // view's context.
        ImageView imageView = ((ImageView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW));
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pubnativeHelper != null) {
                        if (view != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pubnativeHelper.getContentInfoClickUrl()));
                            view.getContext().startActivity(intent);
                        }
                    }
                }
            });
        }
        // Marks that this network supplies its own privacy icon, the content-info image added as
        // an asset.
        setSupportNetworkHasPrivacyIcon(true);
    }
}
