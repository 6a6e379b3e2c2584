/*
 * Adapts Flurry native ads to the AdClient native ad pipeline. load configures the Flurry agent
 * with a consent decision, then creates a FlurryAdNative for the ad space and fetches it. The
 * listener copies assets into the AdClient ad through fillNativeAd and forwards fetch, click,
 * impression and error events to abstractNativeAdListener. prepareView attaches the rendered view
 * as Flurry's tracking view, so Flurry logs impressions and clicks itself. The sessionStarted
 * flag, set in load or by the agent listener, decides whether resume restarts the Flurry session,
 * and destroy releases the ad and ends any active session.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryConsent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.util.HashMap;
import java.util.Map;

public class FlurryNativeAdAdapter extends NativeAdNetworkAdapter {

    private String adSpaceName;
    /**
     * Created in load and cleared in destroy; prepareView attaches the tracking view only while it
     * is non-null.
     */
    private FlurryAdNative flurryAdNative;
    private String apiKey;
    /**
     * True once a Flurry session is known to exist, either already active when load ran or
     * reported by onSessionStarted; nothing sets it back to false, so resume keeps restarting
     * sessions from then on.
     */
    private boolean sessionStarted;

    public FlurryNativeAdAdapter(Context context, AdClientNativeAd nativeAd, String apiKey, String adSpaceName) throws Exception {
        super(AdNetworkType.FLURRY, context, nativeAd);
        this.apiKey = apiKey;
        this.adSpaceName = adSpaceName;
    }

    @Override
    protected boolean loadInUiThread() {
        return true;
    }

    @Override
    protected void load() throws Exception {
        // Counts a session that is already active as started, so resume can restart it even if
        // this adapter's agent listener never fires.
        if (FlurryAgent.isSessionActive()) {
            sessionStarted = true;
        }

        Map<String, String> consentStrings = new HashMap<>();
        consentStrings.put("IAB", "");
        // Personalized consent is granted for PERSONALIZED and refused for NON_PERSONALIZED. For
        // UNKNOWN it is granted only when the location status is NOT_IN_EEA. Any status not listed
        // leaves it false.
        boolean status = false;
        switch (ConsentInformationManager.getInstance(getContext()).getConsentStatus()){
            case UNKNOWN:                status = ConsentInformationManager.getInstance(getContext()).getLocationStatus() == LocationStatus.NOT_IN_EEA;   break;
            case NON_PERSONALIZED:       status = false;                                                                               break;
            case PERSONALIZED:           status = true;                                                                          break;
        }
        FlurryConsent consent = new FlurryConsent(status, consentStrings);

        // configure Flurry
        new FlurryAgent.Builder()
                .withConsent(consent)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogEnabled(true)
                .withListener(new FlurryAgentListener()
                {
                    // Runs when Flurry reports a new session and records it, so that resume
                    // restarts the session afterwards.
                    @Override
                    public void onSessionStarted()
                    {
                        sessionStarted = true;
                        AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onSessionStarted ");
                    }
                })
                .withLogLevel(Log.VERBOSE)
                .build(getContext(), apiKey);

        // Only onFetched, onClicked, onImpressionLogged and onError reach the AdClient listener;
        // the other callbacks just log.
        FlurryAdNativeListener flurryAdNativeListener = new FlurryAdNativeListener() {
            @Override
            public void onFetched(FlurryAdNative flurryAdNative) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onFetched");
                // Assets are filled before onReceivedAd, so the AdClient ad already holds them
                // when the listener is told it arrived.
                fillNativeAd(flurryAdNative);
                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }

            @Override
            public void onShowFullscreen(FlurryAdNative flurryAdNative) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onShowFullscreen");
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onCloseFullscreen");
            }

            @Override
            public void onAppExit(FlurryAdNative flurryAdNative) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onAppExit");
            }

            @Override
            public void onClicked(FlurryAdNative flurryAdNative) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onClicked");
                abstractNativeAdListener.onClickedAd(getContext(), getNativeAd());
            }

            @Override
            public void onImpressionLogged(FlurryAdNative flurryAdNative) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onImpressionLogged");
                // Flurry has logged the impression itself, so the base class is told that both the
                // minimal show time and the impression report came from the network before the
                // screen-shown event is forwarded.
                setShowedMinimalTimeFromSupportNetwork(true);
                setImpressionsSentBySupportNetwork(true);
                abstractNativeAdListener.onShowAdScreen(getContext(), getNativeAd());
            }

            @Override
            public void onExpanded(FlurryAdNative flurryAdNative) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onExpanded");
            }

            @Override
            public void onCollapsed(FlurryAdNative flurryAdNative) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onCollapsed");
            }

            @Override
            public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
                AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: onError");
                // The Flurry error type and its integer code are joined into the failure message
                // text.
                abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "[FLURRY] [NATIVE]: Error type: " + flurryAdErrorType+ " Code: " + i);
            }
        };

        flurryAdNative = new FlurryAdNative(getContext(), adSpaceName);
        FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();

        // Flurry test ads follow the SDK-wide test mode flag.
        flurryAdTargeting.setEnableTestAds(AbstractAdClientView.isTestMode());
        flurryAdNative.setTargeting(flurryAdTargeting);
        flurryAdNative.setListener(flurryAdNativeListener);
        // The fetch result arrives through the listener set just above, which is why the listener
        // must be attached before this call.
        flurryAdNative.fetchAd();
    }

    @Override
    protected void pause() {

    }

    @Override
    public void resume() {
        AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: resume ");

        // Restarts the Flurry session only when one was seen in load or reported through
        // onSessionStarted.
        if(sessionStarted) {
            FlurryAgent.onStartSession(getContext());
        }
    }

    @Override
    public void destroy() {
        AdClientLog.d("AdClientSDK", "[FLURRY] [NATIVE]: destroyController ");
        // The tracking view is detached before the ad is destroyed, and the field is nulled so
        // that prepareView and a second destroy skip it.
        if (flurryAdNative != null) {
            flurryAdNative.removeTrackingView();
            flurryAdNative.destroy();
            flurryAdNative = null;
        }

        // Ends the Flurry session whenever one is active, regardless of what started it.
        if(FlurryAgent.isSessionActive()) {
            FlurryAgent.onEndSession(getContext());
        }
    }

    @Override
    protected boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    protected void prepareView(@NonNull View view) throws Exception {
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);
        if (flurryAdNative != null) {
            // Removing the previous tracking view first lets the same ad be rebound to a new view.
            // Flurry's privacy icon is then reported as supplied by the network.
            flurryAdNative.removeTrackingView();
            flurryAdNative.setTrackingView(view);
            setSupportNetworkHasPrivacyIcon(true);
        }
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return true;
    }

    /**
     * Maps Flurry asset names to AdClient asset types. Each named asset is checked for null and
     * skipped when missing. Image sizes are passed as 0 by 0.
     */
    public void fillNativeAd(FlurryAdNative flurryAdNative) {
        if (flurryAdNative.getAsset("secImage") != null) {
            addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(flurryAdNative.getAsset("secImage").getValue(), 0, 0));
        }
        if (flurryAdNative.getAsset("secHqImage") != null) {
            addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(flurryAdNative.getAsset("secHqImage").getValue(), 0, 0));
        }
        if (flurryAdNative.getAsset("headline") != null) {
            addTextAsset(AssetType.TITLE_TEXT, flurryAdNative.getAsset("headline").getValue());
        }
        if (flurryAdNative.getAsset("summary") != null) {
            addTextAsset(AssetType.DESCRIPTION_TEXT, flurryAdNative.getAsset("summary").getValue());
        }

        // A rating is added only when it parses and is above zero; getStarRatingValue returns null
        // for text it cannot read.
        if (flurryAdNative.getAsset("appRating") != null) {
            Double rating = getStarRatingValue(flurryAdNative.getAsset("appRating").getValue());
            if(rating != null && rating > 0){
                addTextAsset(AssetType.RATING, rating.toString());
            }
        }

        if (flurryAdNative.getAsset("callToAction") != null) {
            addTextAsset(AssetType.CALL_TO_ACTION_TEXT, flurryAdNative.getAsset("callToAction").getValue());
        }
        // Flurry's branding logo fills the privacy icon slot, which matches the
        // setSupportNetworkHasPrivacyIcon(true) call in prepareView.
        if (flurryAdNative.getAsset("secHqBrandingLogo") != null) {
            addImageAsset(AssetType.PRIVACY_ICON_IMAGE, new ImageAsset(flurryAdNative.getAsset("secHqBrandingLogo").getValue(), 0, 0));
        }
    }

    /**
     * Turns a fraction into a five-star value. For example, "3/4" gives 3 divided by 4, which is
     * 0.75, and times 5 that is 3.75. Null input, text without exactly one slash, or a part that
     * is not an integer all return null.
     */
    private Double getStarRatingValue(@Nullable String appRatingString) {
        Double starRating = null;
        if(appRatingString != null) {
            String[] rating = appRatingString.split("/");
            if (rating.length == 2) {
                try {
                    // The numerator is cast to float before dividing so the division is not
                    // integer division; with ints alone, 3/4 would give 0.
                    starRating = (double) ((float) Integer.valueOf(rating[0]) / Integer.valueOf(rating[1]));
                    starRating *= 5.0d;
                } catch (NumberFormatException e) {}
            }
        }

        return starRating;
    }
}
