package com.garrotor.advert.internal.fullscreen;

/**
 * Told when an ad's video goes fullscreen and back inline.
 */
public interface VideoStateListener {
    void onFullscreen();

    void onInline();
}
