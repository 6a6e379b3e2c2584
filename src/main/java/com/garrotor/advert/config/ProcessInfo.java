package com.garrotor.advert.config;

/**
 * processes_config: how often the process list is read, daily by default.
 */
public class ProcessInfo extends TimedConfig {

    ProcessInfo(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 24 * 60 * 60 * 1000L;
    }
}
