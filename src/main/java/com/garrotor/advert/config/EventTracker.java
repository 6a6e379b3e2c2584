package com.garrotor.advert.config;

/**
 * device_config: how often device data is collected, daily by default.
 */
public class EventTracker extends DeviceData {

    EventTracker(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 24 * 60 * 60 * 1000L;
    }
}
