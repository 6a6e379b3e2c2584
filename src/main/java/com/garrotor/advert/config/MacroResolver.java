package com.garrotor.advert.config;

/**
 * application_details_config: how often application details are collected, daily by default.
 */
public class MacroResolver extends ApplicationDetailsData {

    MacroResolver(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 24 * 60 * 60 * 1000L;
    }
}
