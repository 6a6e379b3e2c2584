/*
 * Connects the Avocarrot native-assets SDK to the shared native-ad adapter base. load() writes
 * consent, targeting and test settings into Avocarrot's static configuration. It then requests an
 * ad from NativeAssetsAdPool with a callback that copies the returned assets into the base class
 * and forwards load, failure, open and click events to abstractNativeAdListener. prepareView binds
 * the loaded ad to a rendered container, but only once both nativeAssetsAd and customModel are
 * set, so it does nothing before onAdLoaded has run. destroy drops the callback, views and model,
 * so a later prepareView does nothing.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nordenor.android.sdk.Configuration;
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
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.NativeAssetsAdPool;
import com.avocarrot.sdk.nativeassets.NativeAssetsConfig;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;

import java.util.List;

public class AvocarrotNativeAdapter extends NativeAdNetworkAdapter {

    /**
     * Handle returned by the pool in load(); prepareView uses it to register views and destroy
     * releases it, leaving null.
     */
    private NativeAssetsAd nativeAssetsAd;
    private String placementId;
    private NativeAssetsAdCallback nativeAssetsAdCallback;
    /**
     * Assets from the last successful load; non-null means onAdLoaded has run, and prepareView
     * reads its ad choice to decide privacy-icon support.
     */
    private NativeAssets customModel;

    public AvocarrotNativeAdapter(Context context, AdClientNativeAd adClientNativeAd, String placementId) throws Exception {
        super(AdNetworkType.AVOCARROT, context, adClientNativeAd);

        this.placementId = placementId;

        // The check runs after super(), so the base constructor still runs for a non-Activity
        // context, but the caller gets an exception instead of an adapter.
        if (!(context instanceof Activity)) {
            throw new Exception("Context not is instance of Activity");
        }
    }

    @Override
    protected boolean loadInUiThread() {
        return true;
    }

    @Override
    protected void load() throws Exception {
        // Explicit choices map directly, and UNKNOWN counts as consent only when the location is
        // NOT_IN_EEA. For example, UNKNOWN with NOT_IN_EEA gives true, UNKNOWN with any other
        // location gives false, and any status outside these three gives false.
        boolean status;
        switch (ConsentInformationManager.getInstance(getContext())
                .getConsentStatus()) {
            case NON_PERSONALIZED:
                status = false;
                break;
            case PERSONALIZED:
                status = true;
                break;
            case UNKNOWN:
                status = ConsentInformationManager.getInstance(getContext())
                        .getLocationStatus() == LocationStatus.NOT_IN_EEA;
                break;
            default:
                status = false;
        }
        Avocarrot.hasConsent(status);

        // Each targeting field is forwarded only when targeting is enabled and the field is
        // non-null; this method never clears values that an earlier load put into Avocarrot's
        // static state.
        if (AdClientManagerHelper.isTargetingEnabled(getContext())) {
            TargetingParams targetingParams = getNativeAd().getParamParser().getTargetingParams();

            if (targetingParams != null) {
                if (targetingParams.getBirthdayDate() != null) {
                    Avocarrot.setUserBirthday(targetingParams.getBirthdayDate());
                }

                if (targetingParams.getGender() != null) {
                    // Any gender other than MALE is sent as FEMALE.
                    Avocarrot.setUserGender(targetingParams.getGender() == Gender.MALE ? com.avocarrot.sdk.mediation.Gender.MALE : com.avocarrot.sdk.mediation.Gender.FEMALE);
                }

                if (targetingParams.getInterests() != null) {
                    Avocarrot.setUserInterests(targetingParams.getInterests());
                }
            }
        }

        // The flags are only set when test mode is on; when it is off the calls are skipped rather
        // than set to false.
        if (AbstractAdClientView.isTestMode()) {
            Avocarrot.setTestMode(AbstractAdClientView.isTestMode());
            Avocarrot.setDebugMode(Configuration.isDebug());
        }

        // Prefetch is requested for all three images whose drawables fillNativeAd copies.
        NativeAssetsConfig.Builder config = new NativeAssetsConfig.Builder()
                .prefetchIcon(true)
                .prefetchImage(true)
                .prefetchAdChoiceIcon(true);

        // Kept in a field so destroy can drop the reference.
        nativeAssetsAdCallback = new NativeAssetsAdCallback() {
            @Override
            public void onAdLoaded(@NonNull NativeAssetsAd nativeAssetsAd, @NonNull NativeAssets nativeAssets) {
                AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdLoaded");
                // The model is stored before assets are filled and the receive event fires, so a
                // prepareView triggered by that event passes its loaded-model check.
                customModel = nativeAssets;
                fillNativeAd(nativeAssets);
                AvocarrotNativeAdapter.this.abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }

            @Override
            public void onAdFailed(@NonNull NativeAssetsAd nativeAssetsAd, @NonNull ResponseStatus responseStatus) {
                AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdFailed: " + (responseStatus != null ? responseStatus.toString() : null));
                AvocarrotNativeAdapter.this.abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), responseStatus != null ? responseStatus.toString() : null);
            }

            @Override
            public void onAdOpened(@NonNull NativeAssetsAd nativeAssetsAd) {
                AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdOpened");
                // Opening the ad marks both the minimum show time and the impression as handled by
                // the network before the show event is reported.
                setShowedMinimalTimeFromSupportNetwork(true);
                setImpressionsSentBySupportNetwork(true);
                AvocarrotNativeAdapter.this.abstractNativeAdListener.onShowAdScreen(getContext(), getNativeAd());
            }

            @Override
            public void onAdClicked(@NonNull NativeAssetsAd nativeAssetsAd) {
                AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdClicked");
                AvocarrotNativeAdapter.this.abstractNativeAdListener.onClickedAd(getContext(), getNativeAd());
            }
        };


        // The returned handle is stored for prepareView and destroy; load results arrive only
        // through the callback.
        nativeAssetsAd = NativeAssetsAdPool.load(getContext(), placementId, config, nativeAssetsAdCallback);
    }

    /**
     * Each image asset is added only when the network supplied it, with URL, size and drawable;
     * the ad-choice entry uses the ad choice's icon. Title, description and call to action are
     * added even when null. The rating becomes its string form, so a value of 4.5 is stored as
     * "4.5".
     */
    private void fillNativeAd(NativeAssets nativeAssets) {
        if (nativeAssets.getIcon() != null) {
            ImageAsset iconImageAsset = new ImageAsset(nativeAssets.getIcon().getUrl(), nativeAssets.getIcon().getWidth(), nativeAssets.getIcon().getHeight());
            iconImageAsset.setDrawable(nativeAssets.getIcon().getDrawable());
            addImageAsset(AssetType.ICON_IMAGE, iconImageAsset);
        }

        if (nativeAssets.getImage() != null) {
            ImageAsset imageImageAsset = new ImageAsset(nativeAssets.getImage().getUrl(), nativeAssets.getImage().getWidth(), nativeAssets.getImage().getHeight());
            imageImageAsset.setDrawable(nativeAssets.getImage().getDrawable());
            addImageAsset(AssetType.MAIN_IMAGE, imageImageAsset);
        }

        if (nativeAssets.getAdChoice() != null) {
            ImageAsset adChoiceImageAsset = new ImageAsset(nativeAssets.getAdChoice().getIcon().getUrl(), nativeAssets.getAdChoice().getIcon().getWidth(), nativeAssets.getAdChoice().getIcon().getHeight());
            adChoiceImageAsset.setDrawable(nativeAssets.getAdChoice().getIcon().getDrawable());
            addImageAsset(AssetType.PRIVACY_ICON_IMAGE, adChoiceImageAsset);
        }

        addTextAsset(AssetType.TITLE_TEXT, nativeAssets.getTitle());
        addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAssets.getText());
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAssets.getCallToAction());
        if (nativeAssets.getRating() != null) {
            addTextAsset(AssetType.RATING, String.valueOf(nativeAssets.getRating().getValue()));
        }
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    /**
     * Clears the network view left in the container, then releases any third-party media view,
     * because this adapter draws no media view of its own. Next it registers the ad-choices view
     * and the clickable views for clicks, and finally the whole container for impressions.
     */
    @Override
    protected synchronized void prepareView(@NonNull View container) throws Exception {
        AdClientNativeAdRenderer.removeAdNetworkAdView(container, true);

        if (nativeAssetsAd != null && customModel != null) {

            View view = getNativeAd().getRenderer().getViewByType(container, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
            if (view != null && view instanceof AdClientMediaView) {
                AdClientMediaView mv = (AdClientMediaView) view;
                // A third-party view from another adapter, such as a Facebook media view, is
                // released so the media slot does not show stale content.
                if (mv.hasThirdPartyView()) {
                    mv.releaseThirdPartyView();
                }
            }

            View adChoicesView = getNativeAd().getRenderer().getViewByType(container, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
            if (adChoicesView != null) {
                // The privacy-icon flag reflects whether the loaded assets carried an ad choice,
                // while the view is registered for clicks either way.
                setSupportNetworkHasPrivacyIcon(customModel.getAdChoice() != null);
                nativeAssetsAd.registerAdChoiceViewForClick(adChoicesView);
            }

            List<View> clickableViews = getNativeAd().getRenderer().getClickableViews(container);
            if (clickableViews != null && !clickableViews.isEmpty()) {
                nativeAssetsAd.registerViewsForClick(getNativeAd().getRenderer().getClickableViews(container));
            }

            // The whole container is registered for impression tracking, not just the clickable
            // views.
            nativeAssetsAd.registerViewForImpression(container);

        }
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    /**
     * The callback is dropped first, then views are unregistered and the ad destroyed; nulling the
     * fields turns repeated destroy calls and later prepareView calls into no-ops.
     */
    @Override
    public void destroy() {
        nativeAssetsAdCallback = null;
        if (nativeAssetsAd != null) {
            nativeAssetsAd.setCallback(null);
            nativeAssetsAd.unregisterViews();
            nativeAssetsAd.destroy();
            nativeAssetsAd = null;
        }
        customModel = null;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        // Pairs with onAdOpened, which sets the shown-minimal-time flag from the network.
        return true;
    }
}
