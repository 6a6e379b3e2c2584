package com.garrotor.advert;

/**
 * Told when the interstitial screen closes its ad.
 */
interface CloseListener {
    void onClose();
}
