package com.garrotor.advert.config;

/**
 * reporting_config: the "url" collected payloads are delivered to and how often, hourly by
 * default. Without a URL nothing is delivered.
 */
public class ViewabilityTracker extends TimedConfig {
    private String url;

    ViewabilityTracker(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        super.parse(json);
        url = ConfigParser.findPropertyValue(json, "url", false, true);
    }

    @Override
    long getDefaultInterval() {
        return 60 * 60 * 1000L;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        String other = ((ViewabilityTracker) o).url;
        return url != null ? url.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (url != null ? url.hashCode() : 0);
    }
}
