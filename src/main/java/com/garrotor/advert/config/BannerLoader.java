package com.garrotor.advert.config;

/**
 * demographics_config: how often demographics are collected, daily by default.
 */
public class BannerLoader extends DemographicsData {

    BannerLoader(String responseJson) {
        super(responseJson);
    }

    @Override
    long getDefaultInterval() {
        return 24 * 60 * 60 * 1000L;
    }
}
