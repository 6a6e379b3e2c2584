package com.sollelin.get_yoobux.network_details;

public interface AdMediatorInterface {
    /**
     * Implementers receive an impression count and a flag for whether its outcome succeeded.
     */
    void mediatorNotify(int impression, boolean success);
}
