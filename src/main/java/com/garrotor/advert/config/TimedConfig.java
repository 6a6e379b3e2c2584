package com.garrotor.advert.config;

/**
 * A component with an "interval" between two runs of its job; a bare number means minutes.
 */
public abstract class TimedConfig extends BaseConfig {
    private long interval;

    TimedConfig(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        interval = ConfigParser.getLongProperty(json, "interval", getDefaultInterval());
    }

    public long getInterval() {
        return interval;
    }

    abstract long getDefaultInterval();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return interval == ((TimedConfig) o).interval;
    }

    @Override
    public int hashCode() {
        return (int) (interval ^ (interval >>> 32));
    }
}
