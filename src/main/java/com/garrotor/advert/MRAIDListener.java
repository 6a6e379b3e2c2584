package com.garrotor.advert;

/**
 * Told of MRAID state changes of the creative.
 */
public interface MRAIDListener {
    void onStateChange(MRAIDState state);

    void onClose(MRAIDState state);
}
