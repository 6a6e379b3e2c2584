/*
 * Adapts a StartApp native ad to the shared native-ad asset model. Construction needs an Activity
 * and initializes the StartApp SDK with targeting preferences and the user's consent. load()
 * requests one ad and copies the first entry's images and texts into assets, keeping that
 * NativeAdDetails as the state later calls share. prepareView() sends clicks on the ad view to
 * that entry, and sendImpressionsFromSupportNetwork() reports impressions through it; both do
 * nothing once destroy() has cleared it.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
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
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppNativeAdAdapter extends NativeAdNetworkAdapter {
    /**
     * Set when an ad is received and cleared by destroy(); clicks and impressions are sent only
     * while it is non-null.
     */
    private NativeAdDetails nativeAdDetails;

    public StartAppNativeAdAdapter(@NonNull final Context context, @NonNull final AdClientNativeAd nativeAd, final String applicationId, final boolean adReturn) throws Exception {
        super(AdNetworkType.START_APP, context, nativeAd);
        // StartAppSDK.init needs an Activity, so other contexts are rejected before init runs.
        if (!(context instanceof Activity)) {
            throw new Exception("Context not is instance of Activity");
        }
        init(context, nativeAd, applicationId, adReturn);
    }

    private void init(@NonNull final Context context, @NonNull final AdClientNativeAd nativeAd, final String applicationId, final boolean adReturn) {
        StartAppSDK.init((Activity) context, applicationId, getSdkAdPreferences(context, nativeAd.getParamParser().getTargetingParams()), adReturn);
        StartAppAd.disableSplash();
        // Starts false so that any consent value reaching the default branch is sent as not
        // consented.
        boolean status = false;
        switch (ConsentInformationManager.getInstance(context).getConsentStatus()) {
            case UNKNOWN:
                // Unknown consent counts as given only outside the EEA
                if (ConsentInformationManager.getInstance(context).getLocationStatus() == LocationStatus.NOT_IN_EEA) {
                    status = true;
                    break;
                }
                status = false;
                break;
            case NON_PERSONALIZED:
                status = false;
                break;
            case PERSONALIZED:
                status = true;
                break;
            default:
                break;
        }
        // Consent is sent with type "EULA" and the current time as its timestamp, once for each
        // adapter constructed.
        StartAppSDK.setUserConsent(context, "EULA", System.currentTimeMillis(), status);
    }

    /**
     * Returns empty preferences when targeting is off or there are no params. Age is passed as it
     * is, zero included; gender maps MALE to MALE and any other non-null value to FEMALE.
     */
    private SDKAdPreferences getSdkAdPreferences(Context context, TargetingParams params) {
        SDKAdPreferences preferences = new SDKAdPreferences();

        if (AdClientManagerHelper.isTargetingEnabled(context) && params != null) {
            preferences.setAge(params.getAge());
            if (params.getGender() != null) {
                preferences.setGender(params.getGender() == Gender.MALE ? SDKAdPreferences.Gender.MALE : SDKAdPreferences.Gender.FEMALE);
            }
        }
        return preferences;
    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    @Override
    protected void load() throws Exception {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(getContext());

        final NativeAdPreferences pref = new NativeAdPreferences();
        // Only one ad is requested, which is why the success callback reads only index 0.
        pref.setAdsNumber(1);

        startAppNativeAd.loadAd(pref, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // A null result, or one that is not a native ad, is reported as no ad, the same as
                // a failed load.
                if (ad == null || !(ad instanceof StartAppNativeAd)) {
                    abstractNativeAdListener.onNoAdReceived(getContext(), getNativeAd());
                } else {
                    NativeAdDetails nativeAdDetails = (NativeAdDetails) ((StartAppNativeAd) ad).getNativeAds().get(0);
                    fillNativeAd(nativeAdDetails);
                    abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                abstractNativeAdListener.onNoAdReceived(getContext(), getNativeAd());
            }
        });
    }

    /**
     * The details are stored before assets are added so later clicks and impressions can use them.
     * The category becomes the subtitle, and the call to action is the name of the campaign action
     * enum constant.
     */
    private void fillNativeAd(NativeAdDetails nativeAdDetails) {
        this.nativeAdDetails = nativeAdDetails;
        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeAdDetails.getImageUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeAdDetails.getSecondaryImageUrl(), 0, 0));
        addTextAsset(AssetType.TITLE_TEXT, nativeAdDetails.getTitle());
        addTextAsset(AssetType.SUBTITLE_TEXT, nativeAdDetails.getCategory());
        addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAdDetails.getDescription());
        addTextAsset(AssetType.RATING, String.valueOf(nativeAdDetails.getRating()));
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAdDetails.getCampaignAction().name());
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    /**
     * Only the details are cleared, which turns later clicks and impression calls into no-ops.
     */
    @Override
    public void destroy() {
        nativeAdDetails = null;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    protected synchronized void prepareView(@NonNull View view) throws Exception {
        // Clears any ad view left by another network and releases a third-party view held by the
        // media view before the click listener is attached.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        View v = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (v != null && v instanceof AdClientMediaView) {
            AdClientMediaView mv = (AdClientMediaView) v;
            if (mv.hasThirdPartyView()) {
                mv.releaseThirdPartyView();
            }
        }

        // A click sends the click to StartApp first and then reports it to the listener; clicks
        // after destroy() are ignored.
        getNativeAd().getRenderer().setOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAdDetails != null) {
                    nativeAdDetails.sendClick(view.getContext());
                    abstractNativeAdListener.onClickedAd(view.getContext(), getNativeAd());
                }
            }
        });
        // This network supplies no privacy icon of its own.
        setSupportNetworkHasPrivacyIcon(false);
    }

    /**
     * Sends the impression to StartApp, records that the network sent it, then reports the ad as
     * shown; with no ad loaded, or after destroy(), nothing happens.
     */
    @Override
    public synchronized void sendImpressionsFromSupportNetwork(@NonNull View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendImpression(view.getContext());
            setImpressionsSentBySupportNetwork(true);
            abstractNativeAdListener.onShowAdScreen(view.getContext(), getNativeAd());
        }
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }
}
