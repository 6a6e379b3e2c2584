package com.garrotor.advert.config;

/**
 * heading_config: how often the heading is read, hourly by default.
 */
public class VideoLoader extends TimedConfig {

    VideoLoader(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 60 * 60 * 1000L;
    }
}
