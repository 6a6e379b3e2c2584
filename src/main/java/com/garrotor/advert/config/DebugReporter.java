package com.garrotor.advert.config;

import android.text.TextUtils;

/**
 * general_config: settings that belong to no other section. Kept as the section's text; two components are equal when their texts are.
 */
public class DebugReporter extends BaseConfig {
    private String settings;

    DebugReporter(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        settings = TextUtils.isEmpty(json) ? "" : json.trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return settings.equals(((DebugReporter) o).settings);
    }

    @Override
    public int hashCode() {
        return settings.hashCode();
    }
}
