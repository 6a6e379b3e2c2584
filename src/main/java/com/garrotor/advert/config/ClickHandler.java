package com.garrotor.advert.config;

import android.text.TextUtils;

/**
 * template_base_url_config: where ad templates are loaded from. Kept as the section's text; two components are equal when their texts are.
 */
public class ClickHandler extends BaseConfig {
    private String settings;

    ClickHandler(String responseJson) {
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
        return settings.equals(((ClickHandler) o).settings);
    }

    @Override
    public int hashCode() {
        return settings.hashCode();
    }
}
