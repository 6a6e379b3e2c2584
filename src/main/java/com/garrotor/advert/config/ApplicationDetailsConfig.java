/*
 * Holds two permission flags for the "applicationDetails" section, worked out from the server
 * whitelist and blacklist that ConfigSection filters by prefix. The two-list constructor sets the
 * flags only when the section ends up enabled. The no-argument constructor leaves the section
 * disabled and both flags false.
 */
package com.garrotor.advert.config;

import java.util.List;

public class ApplicationDetailsConfig extends ConfigSection {

    private boolean capabilities;
    private boolean mode;

    ApplicationDetailsConfig() {
        super();
    }

    ApplicationDetailsConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "applicationDetails";
    }

    @Override
    void loadFlags() {
        // A key is allowed when the whitelist names it or the blacklist does not, so with no
        // blacklist at all both flags come out true.
        capabilities = isAllowed("applicationDetails_capabilities");
        mode = isAllowed("applicationDetails_mode");
    }

    public boolean isCapabilities() {
        return capabilities;
    }

    public boolean isMode() {
        return mode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ApplicationDetailsConfig that = (ApplicationDetailsConfig) o;

        if (capabilities != that.capabilities) return false;
        return mode == that.mode;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (capabilities ? 1 : 0);
        result = 31 * result + (mode ? 1 : 0);
        return result;
    }
}
