package com.garrotor.advert.internal.fullscreen;

/**
 * A clean-up step for a video ad view. Each cleaner does its own step; the other one leaves the
 * view as it is.
 */
public interface AdViewCleaner {

    // stops the HTML5 video the view plays
    default void stopVideo(VideoWebView videoWebView) {
    }

    // takes the view out of its parent and destroys it
    default void detachAndDestroy(VideoWebView videoWebView) {
    }
}
