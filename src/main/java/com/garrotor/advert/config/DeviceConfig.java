/*
 * Seven device-property permission flags for the "device" section. They are filled from the server
 * whitelist and blacklist after ConfigSection has kept only entries beginning with "device" and
 * enabled the section.
 */
package com.garrotor.advert.config;

import java.util.List;

public class DeviceConfig extends ConfigSection {
    private boolean availableSpace;

    private boolean availableExternalSpace;

    private boolean osVersion;
    private boolean type;
    private boolean sdCard;
    private boolean mobileCarrier;
    private boolean googlePlayServices;

    DeviceConfig() {
        super();
    }

    /**
     * If the blacklist holds the bare entry "device" and the whitelist has no device entry, the
     * section is disabled and loadFlags is skipped. Every flag is then left false.
     */
    DeviceConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "device";
    }

    @Override
    void loadFlags() {
        // Several keys here are all lower case while others use camel case. List.contains is
        // case-sensitive, so each key must match its server entry exactly.
        availableSpace = isAllowed("device_availablespace");
        availableExternalSpace = isAllowed("device_availableexternalspace");
        osVersion = isAllowed("device_osversion");
        type = isAllowed("device_type");
        sdCard = isAllowed("device_sdcard");
        mobileCarrier = isAllowed("device_mobileCarrier");
        googlePlayServices = isAllowed("device_googlePlayServices");
    }

    public boolean isAvailableSpace() {
        return availableSpace;
    }

    public boolean isAvailableExternalSpace() {
        return availableExternalSpace;
    }

    public boolean isOsVersion() {
        return osVersion;
    }

    public boolean isType() {
        return type;
    }

    public boolean isSdCard() {
        return sdCard;
    }

    public boolean isMobileCarrier() {
        return mobileCarrier;
    }

    public boolean isGooglePlayServices() {
        return googlePlayServices;
    }

    /**
     * Requires the same inherited lists and enabled state plus all seven flags. hashCode mixes the
     * same fields, so a flag added to one must be added to both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DeviceConfig that = (DeviceConfig) o;

        if (availableSpace != that.availableSpace) return false;
        if (availableExternalSpace != that.availableExternalSpace) return false;
        if (osVersion != that.osVersion) return false;
        if (sdCard != that.sdCard) return false;
        if (mobileCarrier != that.mobileCarrier) return false;
        if (googlePlayServices != that.googlePlayServices) return false;
        return type == that.type;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (availableSpace ? 1 : 0);
        result = 31 * result + (availableExternalSpace ? 1 : 0);
        result = 31 * result + (osVersion ? 1 : 0);
        result = 31 * result + (type ? 1 : 0);
        result = 31 * result + (sdCard ? 1 : 0);
        result = 31 * result + (mobileCarrier ? 1 : 0);
        result = 31 * result + (googlePlayServices ? 1 : 0);
        return result;
    }
}
