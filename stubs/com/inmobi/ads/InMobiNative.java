// Stand-in for the InMobi SDK, which cannot be had here: only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/** Never loads an ad: load() reports NO_FILL and the asset getters have nothing to give. */
public class InMobiNative {

    public interface NativeAdListener {

        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdFullScreenDismissed(InMobiNative ad);

        void onAdFullScreenWillDisplay(InMobiNative ad);

        void onAdFullScreenDisplayed(InMobiNative ad);

        void onUserWillLeaveApplication(InMobiNative ad);

        void onAdImpressed(InMobiNative ad);

        void onAdClicked(InMobiNative ad);

        void onMediaPlaybackComplete(InMobiNative ad);

        void onAdStatusChanged(InMobiNative ad);

        void onUserSkippedMedia(InMobiNative ad);
    }

    private final NativeAdListener listener;
    private Map<String, String> extras;

    public InMobiNative(Context context, long placementId, NativeAdListener listener) {
        this.listener = listener;
    }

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
                listener.onAdLoadFailed(InMobiNative.this, NoFill.status());
            }
        });
    }

    public String getAdIconUrl() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getAdCtaText() {
        return null;
    }

    public float getAdRating() {
        return 0f;
    }

    public View getPrimaryViewOfWidth(View convertView, ViewGroup parent, int viewWidthInPixels) {
        return null;
    }

    public void reportAdClickAndOpenLandingPage() {
    }

    public void destroy() {
    }
}
