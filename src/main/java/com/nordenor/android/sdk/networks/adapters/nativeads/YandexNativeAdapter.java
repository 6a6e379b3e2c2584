/*
 * Adapts the Yandex native ad SDK to the NativeAdNetworkAdapter contract. load() activates Yandex
 * metrica when a key is given, builds a loader for blockId and adds targeting. On success it
 * copies the icon, main image and text assets into the base adapter, stores the ad in
 * yandexNativeAd, and only then reports receipt through abstractNativeAdListener. prepareView()
 * binds only once a load has stored an ad. It wraps the host view in a Yandex view of the matching
 * kind, maps the binder's views onto it and binds. Clicks are reported when the ad leaves the app,
 * impressions are left to the Yandex SDK, and destroy() drops the stored ad.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenor.android.sdk.managers.AdClientManagerHelper;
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
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdAssets;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAdView;
import com.yandex.mobile.ads.nativeads.NativeContentAd;
import com.yandex.mobile.ads.nativeads.NativeContentAdView;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;

import java.util.ArrayList;

public class YandexNativeAdapter extends NativeAdNetworkAdapter {

    /**
     * apiKey is optional: TextUtils.isEmpty is true for both null and "", so either value skips
     * metrica activation. blockId is always handed to the loader configuration.
     */
    private String apiKey, blockId;

    /**
     * Set by whichever load callback fires, and null before that and after destroy(). While it is
     * null, prepareView() skips binding. Its runtime class decides whether a content or an
     * app-install Yandex view is built.
     */
    private NativeGenericAd yandexNativeAd;

    public YandexNativeAdapter(@NonNull Context context, AdClientNativeAd nativeAd, String apiKey, String blockId) throws Exception {
        super(AdNetworkType.YANDEX, context, nativeAd);
        this.apiKey = apiKey;
        this.blockId = blockId;
    }

    /**
     * instanceof is false for null, so any ad that is not a content ad, including none, takes the
     * app-install branch of prepareView().
     */
    private boolean isContentAd() {
        return yandexNativeAd instanceof NativeContentAd;
    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    @Override
    protected void load() throws Exception {
        // Activation runs on every load() call that has a non-empty key, before the loader is
        // built.
        if (!TextUtils.isEmpty(apiKey)) {
            YandexMetrica.activate(getContext().getApplicationContext(), apiKey);
        }

        // The configuration asks the SDK for the three named image sizes for this block.
        final NativeAdLoaderConfiguration adLoaderConfiguration = new NativeAdLoaderConfiguration.Builder(blockId, true)
                .setImageSizes(new String[]{"small", "medium", "large"})
                .build();
        // The application context is used, so the loader does not hold on to the context given to
        // the constructor. The loader is local and is not kept after load() returns.
        NativeAdLoader mNativeAdLoader = new NativeAdLoader(getContext().getApplicationContext(), adLoaderConfiguration);
        // The listener is attached before loadAd() at the end of load(), so no result can arrive
        // before it is set.
        mNativeAdLoader.setOnLoadListener(new NativeAdLoader.OnLoadListener() {
            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError error) {
                AdClientLog.d("AdClientSDK", "[YANDEX] [NATIVE]: onAdFailedToLoad: " + error.getDescription());
                // A failure leaves yandexNativeAd and the assets untouched and only forwards the
                // SDK's description to the listener.
                abstractNativeAdListener.onFailedToReceiveAd(
                        getContext(),
                        getNativeAd(),
                        "Error code: " + error.getDescription());
            }

            @Override
            public void onAppInstallAdLoaded(@NonNull final NativeAppInstallAd appInstallAd) {
                // Icon falls back to the favicon. If the ad has an icon, the favicon is ignored.
                // If it has only a favicon, that fills ICON_IMAGE. If it has neither, no icon
                // asset is added.
                final NativeAdAssets nativeAdAssets = appInstallAd.getAdAssets();
                NativeAdImage iconImg = nativeAdAssets.getIcon();
                if (iconImg != null) {
                    addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(iconImg.getBitmap(), iconImg.getWidth(), iconImg.getHeight()));
                } else {
                    iconImg = nativeAdAssets.getFavicon();
                    if (iconImg != null) {
                        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(iconImg.getBitmap(), iconImg.getWidth(), iconImg.getHeight()));
                    }
                }
                // With no main image, MAIN_IMAGE is simply not added.
                NativeAdImage mainImg = nativeAdAssets.getImage();
                if (mainImg != null) {
                    addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(mainImg.getBitmap(), mainImg.getWidth(), mainImg.getHeight()));
                }
                // Text assets are passed as the SDK returns them, null values included, so the
                // base class receives all six text types for every loaded ad.
                addTextAsset(AssetType.TITLE_TEXT, nativeAdAssets.getTitle());
                addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAdAssets.getBody());
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAdAssets.getCallToAction());
                addTextAsset(AssetType.SPONSORED_TEXT, nativeAdAssets.getSponsored());
                addTextAsset(AssetType.AGE_TEXT, nativeAdAssets.getAge());
                addTextAsset(AssetType.WARNING_TEXT, nativeAdAssets.getWarning());

                // Stored after the assets are added and before onReceivedAd, so the listener
                // already sees complete assets and a later prepareView() finds the ad.
                yandexNativeAd = appInstallAd;

                AdClientLog.d("AdClientSDK", "[YANDEX] [NATIVE]: onAppInstallAdLoaded");

                abstractNativeAdListener.onReceivedAd(getContext(),
                        getNativeAd(), true);
            }

            @Override
            public void onContentAdLoaded(@NonNull final NativeContentAd contentAd) {
                // Same asset mapping as the app-install callback. Only the stored type differs,
                // and that later selects NativeContentAdView in prepareView().
                final NativeAdAssets nativeAdAssets = contentAd.getAdAssets();
                NativeAdImage iconImg = nativeAdAssets.getIcon();
                if (iconImg != null) {
                    addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(iconImg.getBitmap(), iconImg.getWidth(), iconImg.getHeight()));
                } else {
                    iconImg = nativeAdAssets.getFavicon();
                    if (iconImg != null) {
                        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(iconImg.getBitmap(), iconImg.getWidth(), iconImg.getHeight()));
                    }
                }
                NativeAdImage mainImg = nativeAdAssets.getImage();
                if (mainImg != null) {
                    addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(mainImg.getBitmap(), mainImg.getWidth(), mainImg.getHeight()));
                }
                addTextAsset(AssetType.TITLE_TEXT, nativeAdAssets.getTitle());
                addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAdAssets.getBody());
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAdAssets.getCallToAction());
                addTextAsset(AssetType.SPONSORED_TEXT, nativeAdAssets.getSponsored());
                addTextAsset(AssetType.AGE_TEXT, nativeAdAssets.getAge());
                addTextAsset(AssetType.WARNING_TEXT, nativeAdAssets.getWarning());

                yandexNativeAd = contentAd;

                AdClientLog.d("AdClientSDK", "[YANDEX] [NATIVE]: onContentAdLoaded");

                abstractNativeAdListener.onReceivedAd(getContext(),
                        getNativeAd(), true);
            }
        });

        // Targeting is added only when location is available. Otherwise the request carries no
        // location, query or tags at all. A location from TargetingParams wins over the location
        // watcher's, and the watcher is used both when TargetingParams lacks a location and when
        // there are no TargetingParams.
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AdClientManagerHelper.isLocationAvailable(getContext())) {
            TargetingParams targetingParams = getNativeAd().getParamParser().getTargetingParams();
            if (targetingParams != null) {
                if (targetingParams.getLocation() != null)
                    builder.withLocation(targetingParams.getLocation());
                else if (getNativeAd().getLocationWatcher() != null && getNativeAd().getLocationWatcher().getLocation() != null) {
                    builder.withLocation(getNativeAd().getLocationWatcher().getLocation());
                }
                if (targetingParams.getSearchQueries() != null) {
                    String separator = ",";
                    // Search queries become one comma-joined context query, e.g. ["cars", "bikes"]
                    // gives "cars,bikes".
                    String result = TextUtils.join(separator, targetingParams.getSearchQueries());
                    builder.withContextQuery(result);
                }
                if (targetingParams.getKeywords() != null)
                    builder.withContextTags(new ArrayList<>(targetingParams.getKeywords()));
            } else if (getNativeAd().getLocationWatcher() != null && getNativeAd().getLocationWatcher().getLocation() != null) {
                builder.withLocation(getNativeAd().getLocationWatcher().getLocation());
            }
        }

        // Starts the asynchronous request; results come back through the listener set above.
        mNativeAdLoader.loadAd(builder.build());
    }

    /**
     * Synchronized on the adapter. It may run again for the same host view, and each run installs
     * a new event listener and a new Yandex ad view.
     */
    @Override
    protected synchronized void prepareView(@NonNull final View view) throws Exception {
        // Called with the same true flag as the insertAdNetworkAdView call below, before the new
        // Yandex view is inserted into the host.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        // Release a third-party view held by the media view, if any
        View v = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        // Kept outside the if so the binding code below can borrow the media view's image view
        // when no main image view is bound.
        AdClientMediaView adClientMediaView = null;
        if (v != null && v instanceof AdClientMediaView) {
            adClientMediaView = (AdClientMediaView) v;
            AdClientMediaView mv = (AdClientMediaView) v;
            if (mv.hasThirdPartyView()) {
                mv.releaseThirdPartyView();
            }
        }

        if (yandexNativeAd != null) {
            // Replaces any listener from an earlier prepareView() and captures this call's host
            // view, whose context is used for click reports.
            yandexNativeAd.setAdEventListener(new NativeAdEventListener() {
                @Override
                public void onAdClosed() {
                    AdClientLog.d("AdClientSDK", "[YANDEX] [NATIVE]: onAdClosed");
                }

                @Override
                public void onAdLeftApplication() {
                    AdClientLog.d("AdClientSDK", "[YANDEX] [NATIVE]: onAdLeftApplication");
                    // Only leaving the application counts as a click. Open and close events are
                    // just logged.
                    abstractNativeAdListener.onClickedAd(view.getContext(),
                            getNativeAd());
                }

                @Override
                public void onAdOpened() {
                    AdClientLog.d("AdClientSDK", "[YANDEX] [NATIVE]: onAdOpened");
                }
            });

            if (isContentAd()) {
                // Built on the application context and inserted into the host first, then each
                // binder view is assigned. getViewByType results are cast directly, so a missing
                // view is passed as null, while a bound view of the wrong class throws
                // ClassCastException out of prepareView().
                NativeContentAdView nativeContentAdView = new NativeContentAdView(view.getContext().getApplicationContext());
                AdClientNativeAdRenderer.insertAdNetworkAdView(view, nativeContentAdView, true);

                nativeContentAdView.setIconView((ImageView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW));

                // Main image order: the binder's main image view, else the media view's image
                // view, else no image view is set.
                if (getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW) != null) {
                    nativeContentAdView.setImageView((ImageView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW));
                } else if (adClientMediaView != null && adClientMediaView.getImageView() != null) {
                    nativeContentAdView.setImageView(adClientMediaView.getImageView());
                }

                nativeContentAdView.setTitleView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW));

                nativeContentAdView.setBodyView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW));

                View callToActionView = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW);
                // instanceof is false for both null and non-Button views, so in either case no
                // call-to-action view is set.
                if (callToActionView instanceof Button)
                    nativeContentAdView.setCallToActionView((Button) callToActionView);

                nativeContentAdView.setAgeView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.AGE_TEXT_VIEW));
                nativeContentAdView.setSponsoredView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.SPONSORED_TEXT_VIEW));
                nativeContentAdView.setWarningView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.WARNING_TEXT_VIEW));

                // A bind failure is logged and then passed on to the caller, so the privacy icon
                // flag below is not cleared.
                try {
                    ((NativeContentAd) yandexNativeAd).bindContentAd(nativeContentAdView);
                } catch (NativeAdException e) {
                    AdClientLog.d("AdClientSDK", "[YANDEX] [NATIVE]: bind error: " + e.getMessage(), e);
                    throw e;
                }
            } else {
                // Mirrors the content-ad branch step by step, using the app-install view and bind
                // call.
                NativeAppInstallAdView nativeAppInstallAdView = new NativeAppInstallAdView(view.getContext().getApplicationContext());
                AdClientNativeAdRenderer.insertAdNetworkAdView(view, nativeAppInstallAdView, true);

                nativeAppInstallAdView.setIconView((ImageView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW));

                if (getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW) != null) {
                    nativeAppInstallAdView.setImageView((ImageView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW));
                } else if (adClientMediaView != null && adClientMediaView.getImageView() != null) {
                    nativeAppInstallAdView.setImageView(adClientMediaView.getImageView());
                }

                nativeAppInstallAdView.setTitleView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW));

                nativeAppInstallAdView.setBodyView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW));

                View callToActionView = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW);
                if (callToActionView instanceof Button)
                    nativeAppInstallAdView.setCallToActionView((Button) callToActionView);

                nativeAppInstallAdView.setAgeView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.AGE_TEXT_VIEW));
                nativeAppInstallAdView.setSponsoredView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.SPONSORED_TEXT_VIEW));
                nativeAppInstallAdView.setWarningView((TextView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.WARNING_TEXT_VIEW));
                // As in the content branch, a bind failure is logged and rethrown, so the privacy
                // icon flag below is not cleared.
                try {
                    ((NativeAppInstallAd) yandexNativeAd).bindAppInstallAd(nativeAppInstallAdView);
                } catch (NativeAdException e) {
                    AdClientLog.d("AdClientSDK", "[YANDEX] [NATIVE]: bind error: " + e.getMessage(), e);
                    throw e;
                }
            }
        }

        // Reached after a successful bind, and also when no ad was stored and nothing was bound.
        setSupportNetworkHasPrivacyIcon(false);
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {
        // Only the reference is dropped; the loader was never kept. A later prepareView() binds
        // nothing until another load succeeds.
        if (yandexNativeAd != null) {
            yandexNativeAd = null;
        }
    }

    @Override
    protected boolean isHasOwnMediaViewLogic() {
        // The media view gets no network-specific logic here. Its image view is only borrowed as a
        // fallback in prepareView().
        return false;
    }

    @Override
    public boolean isImpressionsSentBySupportNetwork() {
        // No impression is reported from this adapter's code; counting is left to the Yandex SDK.
        return true;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    @Override
    public boolean isRequiredViewsPresent() {
        // Eight view types must all be bound. Main image and media views are not among them, so a
        // layout without either still passes.
        final AdClientNativeAdBinder.ViewType[] MANDATORY_ASSETS = {
                AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW,
                AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW,
                AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW,
                AdClientNativeAdBinder.ViewType.AGE_TEXT_VIEW,
                AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW,
                AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW,
                AdClientNativeAdBinder.ViewType.SPONSORED_TEXT_VIEW,
                AdClientNativeAdBinder.ViewType.WARNING_TEXT_VIEW};

        // Returns false at the first type that is not bound, and true only when all eight are
        // bound.
        for (AdClientNativeAdBinder.ViewType asset: MANDATORY_ASSETS) {
            if (!getNativeAd().isViewBound(asset)) {
                return false;
            }
        }
        return true;
    }
}
