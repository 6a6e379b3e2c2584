package com.garrotor.advert.config;

/**
 * Timing of the settings collection (settings_config).
 */
public abstract class SettingsData extends TimedConfig {

    SettingsData(String responseJson) {
        super(responseJson);
    }
}
