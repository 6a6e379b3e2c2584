package com.garrotor.advert.config;

import android.text.TextUtils;

/**
 * proxy_config: the proxy settings of the response. Kept as the section's text; two components are equal when their texts are.
 */
public class ImpressionTracker extends BaseConfig {
    private String settings;

    ImpressionTracker(String responseJson) {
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
        return settings.equals(((ImpressionTracker) o).settings);
    }

    @Override
    public int hashCode() {
        return settings.hashCode();
    }
}
