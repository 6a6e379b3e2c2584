/*
 * Reads a url and an enabled flag from one config section, and the enabled default depends on
 * whether a url was found. Equality and hashing cover both fields.
 */
package com.garrotor.advert.config;

/**
 * Where script errors of ads are reported: "enabled" switches reporting, "url" is the address.
 */
public abstract class LogConfig extends BaseConfig {
    private boolean enabled;
    private String url;

    LogConfig(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        // url is read first because its presence is the default for enabled. A url without
        // "enabled" turns reporting on, and a section with neither leaves it off.
        url = ConfigParser.findPropertyValue(json, "url", false, true);
        enabled = ConfigParser.parseBooleanProperty(json, "enabled", url != null);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so instances of different subclasses never compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        LogConfig that = (LogConfig) o;
        return enabled == that.enabled && (url != null ? url.equals(that.url) : that.url == null);
    }

    @Override
    public int hashCode() {
        return 31 * (enabled ? 1 : 0) + (url != null ? url.hashCode() : 0);
    }
}
