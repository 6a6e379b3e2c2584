// Stand-in for the InMobi SDK, which cannot be had here: only the members this project calls.
package com.inmobi.ads;

import android.content.Context;

import java.util.Map;

/** Never loads an ad, so it is never ready and show() shows nothing. */
public class InMobiInterstitial {

    public interface InterstitialAdListener2 {

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final InterstitialAdListener2 listener;
    private Map<String, String> extras;

    /**
     * Context and placement id are ignored here; InMobi uses the placement id to choose which ad
     * to request.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    /**
     * Extras are stored but never sent, unlike InMobi, which passes them with the ad request.
     */
    public void setExtras(Map<String, String> map) {
        this.extras = map;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(InMobiInterstitial.this, NoFill.status());
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
