package com.garrotor.advert.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * supp_data_config: what is collected and how the collection runs.
 * <ul>
 * <li>"whitelist" and "blacklist": key names such as battery_level or device_osversion, separated
 * by spaces, ';' or '|'; they switch the sections and their keys (see ConfigSection);</li>
 * <li>"enabled": whether collection runs at all (on by default);</li>
 * <li>"session_id": the id the collected sessions carry;</li>
 * <li>"failure_window": how long a failed type waits, one hour by default;</li>
 * <li>"refresh": the delay of a session collection, 30 minutes by default;</li>
 * <li>"cache_duration": how long payloads are held before delivery, 0 by default.</li>
 * </ul>
 */
public class CollectionConfig extends BaseConfig {
    public SessionsConfig sessionConfig;
    public LocationDetailsConfig locationDetails;
    public BatteryConfig batteryConfig;
    public DeviceConfig deviceConfig;
    public SettingsConfig settingsConfig;
    public DemographicsConfig demographicsConfig;
    public ApplicationDetailsConfig applicationDetailsConfig;

    private boolean enabled;
    private String sessionId;
    private long failureWindow;
    private long refreshInterval;
    private long cacheDuration;

    CollectionConfig(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        List<String> whitelist = parseList(ConfigParser.findPropertyValue(json, "whitelist", false, true));
        List<String> blacklist = parseList(ConfigParser.findPropertyValue(json, "blacklist", false, true));
        sessionConfig = new SessionsConfig(whitelist, blacklist);
        locationDetails = new LocationDetailsConfig(whitelist, blacklist);
        batteryConfig = new BatteryConfig(whitelist, blacklist);
        deviceConfig = new DeviceConfig(whitelist, blacklist);
        settingsConfig = new SettingsConfig(whitelist, blacklist);
        demographicsConfig = new DemographicsConfig(whitelist, blacklist);
        applicationDetailsConfig = new ApplicationDetailsConfig(whitelist, blacklist);

        enabled = ConfigParser.parseBooleanProperty(json, "enabled", true);
        sessionId = ConfigParser.findPropertyValue(json, "session_id", false, true);
        failureWindow = ConfigParser.getLongProperty(json, "failure_window", 60 * 60 * 1000L);
        refreshInterval = ConfigParser.getLongProperty(json, "refresh", 30 * 60 * 1000L);
        cacheDuration = ConfigParser.getLongProperty(json, "cache_duration", 0L);
    }

    /**
     * Null when the value is absent, so the sections see no list at all.
     */
    private static List<String> parseList(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(value.trim().split("[\\s;|]+")));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getFailureWindow() {
        return failureWindow;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CollectionConfig that = (CollectionConfig) o;
        return enabled == that.enabled && failureWindow == that.failureWindow
                && refreshInterval == that.refreshInterval && cacheDuration == that.cacheDuration
                && TextUtils.equals(sessionId, that.sessionId)
                && sessionConfig.equals(that.sessionConfig) && locationDetails.equals(that.locationDetails)
                && batteryConfig.equals(that.batteryConfig) && deviceConfig.equals(that.deviceConfig)
                && settingsConfig.equals(that.settingsConfig) && demographicsConfig.equals(that.demographicsConfig)
                && applicationDetailsConfig.equals(that.applicationDetailsConfig);
    }

    @Override
    public int hashCode() {
        int result = enabled ? 1 : 0;
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (int) (failureWindow ^ (failureWindow >>> 32));
        result = 31 * result + (int) (refreshInterval ^ (refreshInterval >>> 32));
        result = 31 * result + (int) (cacheDuration ^ (cacheDuration >>> 32));
        result = 31 * result + sessionConfig.hashCode();
        result = 31 * result + locationDetails.hashCode();
        result = 31 * result + batteryConfig.hashCode();
        result = 31 * result + deviceConfig.hashCode();
        result = 31 * result + settingsConfig.hashCode();
        result = 31 * result + demographicsConfig.hashCode();
        return 31 * result + applicationDetailsConfig.hashCode();
    }
}
