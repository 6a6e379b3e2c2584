package com.garrotor.advert.internal;

/**
 * What an AdActivity shows.
 */
public enum FullscreenMode {
    INTERSTITIAL,
    VIDEO
}
