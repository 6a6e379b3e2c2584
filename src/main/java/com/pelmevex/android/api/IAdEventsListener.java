package com.pelmevex.android.api;

/**
 * Events of the SDK and of its ads. Each gives the app id (onStarted) or the placement.
 */
public interface IAdEventsListener {

    /** The SDK read its manifest: placements can be loaded. */
    void onStarted(String appId);

    void onAdReady(String placement);

    void onAdUnavailable(String placement);

    void onAdShown(String placement);

    void onAdClicked(String placement);

    /** The video of a rewarded placement played to its end. */
    void onAdRewardConfirmation(String placement);

    void onAdClosed(String placement);
}
