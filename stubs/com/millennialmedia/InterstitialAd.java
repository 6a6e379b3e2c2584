// Stand-in for the Millennial Media SDK, which cannot be had here: only the members this project calls.
package com.millennialmedia;

import android.content.Context;

/** Never loads an ad: load() reports onLoadFailed, the ad is never ready, and a bid is never won. */
public class InterstitialAd {

    public interface InterstitialListener {

        void onLoaded(InterstitialAd interstitialAd);

        void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd interstitialAd);

        void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd interstitialAd);

        void onClicked(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);

        void onExpired(InterstitialAd interstitialAd);
    }

    public static class InterstitialErrorStatus extends ErrorStatus {

        InterstitialErrorStatus(int errorCode, String description) {
            super(errorCode, description);
        }
    }

    public static class InterstitialAdMetadata {

        public InterstitialAdMetadata() {
        }
    }

    private final String placementId;
    private InterstitialListener listener;

    private InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        if (placementId == null) {
            throw new MMException("Unable to create instance, placement ID is null");
        }
        return new InterstitialAd(placementId);
    }

    public static void requestBid(String placementId, InterstitialAdMetadata metadata, BidRequestListener listener) throws MMException {
        NoFill.bidFailed(listener);
    }

    public void setListener(InterstitialListener interstitialListener) {
        this.listener = interstitialListener;
    }

    /**
     * The context and metadata go unused here, unlike the real SDK, which uses them to request an
     * interstitial.
     */
    public void load(Context context, InterstitialAdMetadata metadata) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFailed(InterstitialAd.this, new InterstitialErrorStatus(ErrorStatus.LOAD_FAILED, NoFill.NO_AD));
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Always throws here because nothing is ever loaded; the real SDK displays a loaded
     * interstitial full-screen.
     */
    public void show(Context context) throws MMException {
        throw new MMException("Unable to show interstitial, ad not loaded");
    }
}
