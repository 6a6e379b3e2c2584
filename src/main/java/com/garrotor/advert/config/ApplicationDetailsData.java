package com.garrotor.advert.config;

/**
 * Timing of the application details collection (application_details_config).
 */
public abstract class ApplicationDetailsData extends TimedConfig {

    ApplicationDetailsData(String responseJson) {
        super(responseJson);
    }
}
