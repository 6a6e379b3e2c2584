/*
 * Holds one boolean per device setting, each saying whether that setting is allowed by the
 * section's rules. ConfigSection supplies isAllowed and the prefix hook, and loadFlags fills all
 * eight flags by passing a "settings_"-prefixed key to isAllowed. Until loadFlags runs, every flag
 * is false by Java's default. equals and hashCode combine the superclass state with all eight
 * flags.
 */
package com.garrotor.advert.config;

import java.util.List;

public class SettingsConfig extends ConfigSection {
    private boolean timezone;
    private boolean locationEnabledGlobal;
    private boolean language;
    private boolean region;
    private boolean proxy;

    private boolean externalStorage;

    private boolean fineLocation;

    private boolean coarseLocation;

    SettingsConfig() {
        super();
    }

    /**
     * Both lists go straight to ConfigSection, and the no-argument form leaves ConfigSection to
     * its own defaults.
     */
    SettingsConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    /**
     * The prefix "settings" matches the leading part of every key that loadFlags passes to
     * isAllowed.
     */
    @Override
    String getPrefix() {
        return "settings";
    }

    /**
     * Each key is passed exactly as written, with mixed case such as settings_externalStorage
     * beside all-lowercase keys such as settings_locationenabledglobal, so changing a key's
     * spelling here changes which entry isAllowed checks.
     */
    @Override
    void loadFlags() {
        timezone = isAllowed("settings_timezone");
        locationEnabledGlobal = isAllowed("settings_locationenabledglobal");
        language = isAllowed("settings_language");
        region = isAllowed("settings_region");
        proxy = isAllowed("settings_proxy");
        externalStorage = isAllowed("settings_externalStorage");
        fineLocation = isAllowed("settings_fineLocation");
        coarseLocation = isAllowed("settings_coarseLocation");
    }

    public boolean isTimezone() {
        return timezone;
    }

    public boolean isLocationEnabledGlobal() {
        return locationEnabledGlobal;
    }

    public boolean isLanguage() {
        return language;
    }

    public boolean isRegion() {
        return region;
    }

    public boolean isProxy() {
        return proxy;
    }

    public boolean isExternalStorage() {
        return externalStorage;
    }

    public boolean isFineLocation() {
        return fineLocation;
    }

    public boolean isCoarseLocation() {
        return coarseLocation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // With getClass equality, a subclass instance is never equal to a plain SettingsConfig.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SettingsConfig that = (SettingsConfig) o;

        if (timezone != that.timezone) return false;
        if (locationEnabledGlobal != that.locationEnabledGlobal) return false;
        if (language != that.language) return false;
        if (region != that.region) return false;
        if (proxy != that.proxy) return false;
        if (externalStorage != that.externalStorage) return false;
        if (fineLocation != that.fineLocation) return false;
        return coarseLocation == that.coarseLocation;

    }

    @Override
    public int hashCode() {
        // Folds the eight flags as 1 or 0 onto the superclass hash, in the same order that equals
        // checks them, so equal objects get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (timezone ? 1 : 0);
        result = 31 * result + (locationEnabledGlobal ? 1 : 0);
        result = 31 * result + (language ? 1 : 0);
        result = 31 * result + (region ? 1 : 0);
        result = 31 * result + (proxy ? 1 : 0);
        result = 31 * result + (externalStorage ? 1 : 0);
        result = 31 * result + (fineLocation ? 1 : 0);
        result = 31 * result + (coarseLocation ? 1 : 0);
        return result;
    }
}
