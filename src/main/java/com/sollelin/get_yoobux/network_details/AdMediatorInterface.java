/*
 * Callback reporting whether the ad with the given id succeeded.
 */
package com.sollelin.get_yoobux.network_details;

public interface AdMediatorInterface {
    void mediatorNotify(int adId, boolean success);
}
