// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

/** Loads nothing: a load is answered with onRewardedVideoLoadFailure on the main looper; showing has nothing to play. */
public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public static void showRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }
}
