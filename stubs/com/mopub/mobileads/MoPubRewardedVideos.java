// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;

/**
 * Has a house video for every ad unit id: a load is answered with onRewardedVideoLoadSuccess on the main looper
 * (an empty id with no fill); showing a loaded video plays it to its end: started, completed with its reward,
 * closed.
 */
public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener listener;
    private static String loaded;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
                } else {
                    loaded = adUnitId;
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static void showRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId == null || !adUnitId.equals(loaded)) {
                    listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
                    return;
                }
                loaded = null;
                listener.onRewardedVideoStarted(adUnitId);
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
