package com.garrotor.advert.config;

/**
 * Timing of the demographics collection (demographics_config).
 */
public abstract class DemographicsData extends TimedConfig {

    DemographicsData(String responseJson) {
        super(responseJson);
    }
}
