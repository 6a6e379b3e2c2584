package com.garrotor.advert.config;

/**
 * notifications_config: how often notification state is reported, daily by default.
 */
public class ErrorReporter extends TimedConfig {

    ErrorReporter(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 24 * 60 * 60 * 1000L;
    }
}
