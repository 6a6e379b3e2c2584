package com.garrotor.advert.collectors;

/**
 * One extra demographic value the app set.
 */
class DemographicEntry {
    final String key;
    final String value;

    DemographicEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
