package com.garrotor.advert.config;

/**
 * viewability_config: which viewability measurements run. "moat" and "avid" switch them (on by
 * default); "sample" asks that they run only for sampled ads, and "sample_rate" is the share of
 * ads in the sample, in percent. Whether this device falls in the sample is drawn once per
 * configuration.
 */
public class ViewabilityConfig extends BaseConfig {
    private boolean moatEnabled;
    private boolean avidEnabled;
    private boolean sampleRequired;
    private boolean sampleMatched;

    ViewabilityConfig(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        moatEnabled = ConfigParser.parseBooleanProperty(json, "moat", true);
        avidEnabled = ConfigParser.parseBooleanProperty(json, "avid", true);
        sampleRequired = ConfigParser.parseBooleanProperty(json, "sample", false);
        long rate = ConfigParser.getNumericProperty(json, "sample_rate", 100);
        sampleMatched = Math.random() * 100 < rate;
    }

    public boolean isMoatEnabled() {
        return moatEnabled;
    }

    public boolean isAvidEnabled() {
        return avidEnabled;
    }

    public boolean isSampleRequired() {
        return sampleRequired;
    }

    public boolean isSampleMatched() {
        return sampleMatched;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewabilityConfig that = (ViewabilityConfig) o;
        return moatEnabled == that.moatEnabled && avidEnabled == that.avidEnabled
                && sampleRequired == that.sampleRequired && sampleMatched == that.sampleMatched;
    }

    @Override
    public int hashCode() {
        int result = moatEnabled ? 1 : 0;
        result = 31 * result + (avidEnabled ? 1 : 0);
        result = 31 * result + (sampleRequired ? 1 : 0);
        return 31 * result + (sampleMatched ? 1 : 0);
    }
}
