package com.garrotor.advert.config;

/**
 * refresh_config: how often the configuration is fetched again, daily by default.
 */
public class NetworkMonitor extends TimedConfig {

    NetworkMonitor(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 24 * 60 * 60 * 1000L;
    }
}
