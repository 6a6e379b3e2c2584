package com.garrotor.advert.collectors;

import org.json.JSONObject;

/**
 * The data one collection produced, with the time it was taken.
 */
abstract class Payload {
    final long timestamp;

    Payload(long timestamp) {
        this.timestamp = timestamp;
    }

    abstract JSONObject toJson() throws Exception;
}
