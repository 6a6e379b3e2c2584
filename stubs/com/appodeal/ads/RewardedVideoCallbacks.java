// Stand-in for the Appodeal SDK, which cannot be had here: only the members this project calls.
package com.appodeal.ads;

public interface RewardedVideoCallbacks {

    void onRewardedVideoLoaded();

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoFinished(double amount, String name);

    void onRewardedVideoClosed(boolean finished);
}
