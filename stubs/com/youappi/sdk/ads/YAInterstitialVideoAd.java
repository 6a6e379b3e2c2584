// Stand-in for the YouAppi SDK, which cannot be had here: only the members this project calls.
package com.youappi.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.youappi.sdk.YAErrorCode;

/** Loads nothing: load() reports onLoadFailure(NO_FILL) on the main looper and the ad is never available. */
public class YAInterstitialVideoAd {

    public interface InterstitialVideoAdListener {

        void onVideoStart(String adUnitId);

        void onVideoEnd(String adUnitId);

        void onVideoSkipped(String adUnitId, int position);

        void onCardShow(String adUnitId);

        void onCardClose(String adUnitId);

        void onAdClick(String adUnitId);

        void onLoadSuccess(String adUnitId);

        void onLoadFailure(String adUnitId, YAErrorCode errorCode, Exception e);

        void onShowFailure(String adUnitId, YAErrorCode errorCode, Exception e);

        void onAdStarted(String adUnitId);

        void onAdEnded(String adUnitId);

        void onAdLeftApplication(String adUnitId);
    }

    private final String adUnitId;
    private InterstitialVideoAdListener listener;

    public YAInterstitialVideoAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialVideoAdListener(InterstitialVideoAdListener videoAdListener) {
        this.listener = videoAdListener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFailure(adUnitId, YAErrorCode.NO_FILL, null);
                }
            }
        });
    }

    public boolean isAvailable() {
        return false;
    }

    /**
     * Empty body: nothing is shown and no listener callback fires, whereas the real SDK plays a
     * loaded video here.
     */
    public void show() {
    }
}
