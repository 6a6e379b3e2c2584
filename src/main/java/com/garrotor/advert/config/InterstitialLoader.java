package com.garrotor.advert.config;

/**
 * settings_config: how often the device settings are collected, daily by default.
 */
public class InterstitialLoader extends SettingsData {

    InterstitialLoader(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 24 * 60 * 60 * 1000L;
    }
}
