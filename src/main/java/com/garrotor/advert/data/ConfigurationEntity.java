package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writes the stored configuration, the daily request sequence and the last request time.
 */
public final class ConfigurationEntity extends PreferenceWriter {

    ConfigurationEntity(@NonNull Session session) {
        super(session);
    }

    public ConfigurationEntity setSequence(int next) {
        putString(ConfigurationRequestSettings.SEQUENCE_ID_INFO,
                ConfigurationRequestSettings.formatSequence(next), true);
        return this;
    }

    // stores the last valid configuration response
    public ConfigurationEntity setResultKey(String config) {
        putString(RESULT_KEY, config, true);
        return this;
    }

    public ConfigurationEntity setLastRequestTime(long time) {
        putLong(LAST_CONFIG_CALL, time, true);
        return this;
    }

    private static final String RESULT_KEY = "ConfigurationRequest.Settings.ResultKey";
    private static final String LAST_CONFIG_CALL = "ConfigurationRequest.LastConfigCall";
}
