package com.garrotor.advert.config;

/**
 * log_config: the error log of ads.
 */
public class DeviceInfo extends LogConfig {

    DeviceInfo(String responseJson) {
        super(responseJson);
    }
}
