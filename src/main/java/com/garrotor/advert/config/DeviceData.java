package com.garrotor.advert.config;

/**
 * Timing of the device data collection (device_config).
 */
public abstract class DeviceData extends TimedConfig {

    DeviceData(String responseJson) {
        super(responseJson);
    }
}
