/*
 * Callback fired once the network data has been parsed into the model.
 */
package com.sollelin.get_yoobux.network_details;

public interface ParseCompleteNetworkData {
    void parseComplete();
}
