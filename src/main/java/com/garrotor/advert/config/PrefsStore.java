package com.garrotor.advert.config;

/**
 * integration_details_config: how often integration details are reported, daily by default.
 */
public class PrefsStore extends TimedConfig {

    PrefsStore(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 24 * 60 * 60 * 1000L;
    }
}
