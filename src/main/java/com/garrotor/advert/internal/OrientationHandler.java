package com.garrotor.advert.internal;

/**
 * Decides the orientation of a fullscreen ad screen.
 */
public interface OrientationHandler {
    /**
     * The ActivityInfo.SCREEN_ORIENTATION_* value to apply.
     */
    int getRequestedOrientation();
}
