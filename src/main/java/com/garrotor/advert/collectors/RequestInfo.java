package com.garrotor.advert.collectors;

/**
 * The device state of one load round.
 */
public class RequestInfo extends CollectorSettings {

    public RequestInfo copy() {
        RequestInfo copy = new RequestInfo();
        copy.canDisplay = canDisplay;
        return copy;
    }
}
