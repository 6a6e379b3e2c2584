/*
 * Adapts a com.facebook.ads NativeAd to this SDK's native ad flow. load() builds the NativeAd with
 * the application context and a listener. On success the listener copies images and texts into SDK
 * assets through fillNativeAd and then reports receipt; on error it reports failure. prepareView()
 * later binds that same NativeAd to a rendered container: it installs a media view, forwards video
 * events, swaps in a listener for clicks and impressions, registers clickable views and wires the
 * privacy icon. fbNativeAd is the shared state, so prepareView() does nothing before load() or
 * after destroy().
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdMediaCallback;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.ThirdPartyMediaView;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;

import java.util.List;

public class FacebookNativeAdapter extends NativeAdNetworkAdapter {

    /**
     * Passed unchanged to the NativeAd constructor in load().
     */
    private String placementId;
    /**
     * Set by load() and reset to null by destroy(); prepareView() and destroy() both skip their
     * work while it is null.
     */
    private NativeAd fbNativeAd;

    public FacebookNativeAdapter(@NonNull Context context, AdClientNativeAd adClientNativeAd, String placementId) throws Exception {
        super(AdNetworkType.FACEBOOK, context, adClientNativeAd);
        // Only Activity contexts are accepted; any other Context throws before placementId is
        // stored, so no adapter exists without one.
        if (!(context instanceof Activity)) {
            throw new Exception("Context not is instance of Activity");
        }
        this.placementId = placementId;
    }

    @Override
    protected boolean loadInUiThread() {
        return true;
    }

    @Override
    protected void load() throws Exception {
        // Serves only the loading phase: clicks and impressions are ignored here because
        // prepareView() replaces this listener once the ad is bound to views.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A null AdError is reported with a null message instead of failing.
                FacebookNativeAdapter.this.abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), (adError != null) ? adError.getErrorMessage() : null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // This listener is only attached to a NativeAd, so the cast holds. Assets are
                // filled before onReceivedAd so they already exist when the receiver is notified.
                NativeAd nativeAd = (NativeAd) ad;
                fillNativeAd(nativeAd);
                FacebookNativeAdapter.this.abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Built with the application context rather than the Activity checked in the constructor.
        fbNativeAd = new NativeAd(getContext().getApplicationContext(), placementId);
        fbNativeAd.setAdListener(adListener);
        fbNativeAd.loadAd();
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {
        // The null check makes a second destroy() a no-op. Views are unregistered before the ad is
        // destroyed.
        if (fbNativeAd != null) {
            fbNativeAd.unregisterView();
            fbNativeAd.destroy();
            fbNativeAd = null;
        }
    }

    /**
     * The minimal-shown flag is set from the network's own impression callback in prepareView().
     */
    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return true;
    }

    @Override
    protected synchronized void prepareView(@NonNull final View container) throws Exception {
        AdClientNativeAdRenderer.removeAdNetworkAdView(container, true);

        if (fbNativeAd != null) {
            // Drops any earlier view binding so the ad can be re-registered on this container.
            fbNativeAd.unregisterView();

            //create MediaView and bind it
            FacebookMediaView facebookMediaView = null;
            View view = this.getNativeAd().getRenderer().getViewByType(container, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
            // The instanceof test already rejects null. Without an AdClientMediaView slot, no
            // media view or video callbacks are set up, but click and impression handling below
            // still runs.
            if (view != null && view instanceof AdClientMediaView) {
                AdClientMediaView adClientMediaView = (AdClientMediaView) view;
                // A FacebookMediaView left from an earlier bind is reused. A third-party view of
                // any other type is released so it can be replaced.
                if (adClientMediaView.hasThirdPartyView()) {
                    if (adClientMediaView.getThirdPartyView() instanceof FacebookMediaView) {
                        facebookMediaView = (FacebookMediaView) adClientMediaView.getThirdPartyView();
                    } else {
                        adClientMediaView.releaseThirdPartyView();
                    }
                }

                if (facebookMediaView == null) {
                    // A new media view copies the slot's layout params so it fills the same space.
                    facebookMediaView = new FacebookMediaView(container.getContext());
                    ViewGroup.LayoutParams p = adClientMediaView.getLayoutParams();
                    facebookMediaView.setLayoutParams(p);
                    adClientMediaView.setUpThirdPartyMediaView(facebookMediaView);
                }

                facebookMediaView.setNativeAd(fbNativeAd);
                facebookMediaView.setListener(new MediaViewListener() {

                    // The callback is read once, when this listener is created. Later changes to
                    // it are not seen, and each event checks it for null.
                    NativeAdMediaCallback callback = FacebookNativeAdapter.this.getNativeAdMediaControllerCallback();

                    @Override
                    public void onPlay(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onPlay");
                        if (this.callback != null) {
                            this.callback.onVideoPlay();
                        }
                    }

                    @Override
                    public void onVolumeChange(MediaView mediaView, float v) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onVolumeChange");
                    }

                    @Override
                    public void onPause(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onPause");
                        if (this.callback != null) {
                            this.callback.onVideoPause();
                        }
                    }

                    @Override
                    public void onComplete(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onComplete");
                        if (this.callback != null) {
                            this.callback.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onEnterFullscreen(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onEnterFullscreen");
                        if (this.callback != null) {
                            this.callback.onEnterFullscreen();
                        }
                    }

                    @Override
                    public void onExitFullscreen(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onExitFullscreen");
                        if (this.callback != null) {
                            this.callback.onExitFullscreen();
                        }
                    }

                    @Override
                    public void onFullscreenBackground(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onFullscreenBackground");
                    }

                    @Override
                    public void onFullscreenForeground(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onFullscreenForeground");
                    }
                });
            }

            // Replaces the loading listener. From here on, errors and load events are ignored and
            // only clicks and impressions are reported.
            fbNativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    abstractNativeAdListener.onClickedAd(container.getContext(), getNativeAd());
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // An impression logged by the network marks both the minimal show time and the
                    // impression as handled by the network, then reports the ad as shown.
                    setShowedMinimalTimeFromSupportNetwork(true);
                    setImpressionsSentBySupportNetwork(true);
                    abstractNativeAdListener.onShowAdScreen(container.getContext(), getNativeAd());
                }
            });

            // A null or empty list falls back to registering the whole container as clickable.
            List<View> list = this.getNativeAd().getRenderer().getClickableViews(container);
            if (list != null && list.size() > 0) {
                fbNativeAd.registerViewForInteraction(container, list);
            } else {
                fbNativeAd.registerViewForInteraction(container);
            }

            View privacyIconView = this.getNativeAd().getRenderer().getViewByType(container, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
            // The instanceof test already covers null, so a missing or non-ImageView privacy slot
            // is skipped.
            if (privacyIconView != null && privacyIconView instanceof ImageView) {
                final String adChoicesLinkUrl = this.fbNativeAd.getAdChoicesLinkUrl();
                // A non-empty AdChoices link turns on the network's privacy icon. Otherwise the
                // click listener is cleared, so a reused view cannot open a link left over from a
                // previous ad.
                if(this.fbNativeAd.getAdChoicesLinkUrl() != null && this.fbNativeAd.getAdChoicesLinkUrl().length() > 0) {
                    this.setSupportNetworkHasPrivacyIcon(true);
                    privacyIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPolicyPage(container.getContext(), Uri.parse(adChoicesLinkUrl));
                        }
                    });
                } else {
                    privacyIconView.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        // prepareView() places its own media view inside the AdClientMediaView slot.
        return true;
    }

    /**
     * Opens the policy link in any activity that can browse it. NEW_TASK lets the call work from a
     * non-Activity context. The extras pass the package name as the browser application id and ask
     * not to open a new tab.
     */
    private void openPolicyPage(Context context,  Uri policyPageUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, policyPageUri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        intent.putExtra("create_new_tab", false);
        context.startActivity(intent);
    }

    /**
     * Maps the loaded ad into SDK assets: icon and cover image with their URL and size, plus
     * title, subtitle, body and call to action. The privacy icon asset is added only when the
     * AdChoices link is non-empty, the same test prepareView() uses to enable the icon click.
     */
    public void fillNativeAd(NativeAd ad) {
        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(ad.getAdIcon().getUrl(), ad.getAdIcon().getWidth(), ad.getAdIcon().getHeight()));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(ad.getAdCoverImage().getUrl(), ad.getAdCoverImage().getWidth(), ad.getAdCoverImage().getHeight()));
        addTextAsset(AssetType.TITLE_TEXT, ad.getAdTitle());
        addTextAsset(AssetType.SUBTITLE_TEXT, ad.getAdSubtitle());
        addTextAsset(AssetType.DESCRIPTION_TEXT, ad.getAdBody());
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, ad.getAdCallToAction());
        if (ad.getAdChoicesLinkUrl() != null && ad.getAdChoicesLinkUrl().length() > 0) {
            addImageAsset(AssetType.PRIVACY_ICON_IMAGE, new ImageAsset(ad.getAdChoicesIcon().getUrl(), ad.getAdChoicesIcon().getWidth(), ad.getAdChoicesIcon().getHeight()));
        }
    }

    /**
     * Lets the network's MediaView sit inside an AdClientMediaView as its third-party view.
     * pause() and resume() do nothing, and destroy() passes straight through to MediaView.
     */
    private class FacebookMediaView extends MediaView implements ThirdPartyMediaView {

        public FacebookMediaView(Context context) {
            super(context);
        }

        @Override
        public void resume() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void destroy() {
            super.destroy();
        }
    }

}
