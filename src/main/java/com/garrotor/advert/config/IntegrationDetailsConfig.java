/*
 * Four permission flags for the "integrationDetails" section, set from the prefix-filtered
 * whitelist and blacklist once ConfigSection enables the section.
 */
package com.garrotor.advert.config;

import java.util.List;

public class IntegrationDetailsConfig extends ConfigSection {
    private boolean dfpConfigurations;
    private boolean mopubConfigurations;
    private boolean appnexusConfigurations;
    private boolean verveConfigurations;

    IntegrationDetailsConfig() {
        super();
    }

    /**
     * If the whitelist is non-empty but holds no "integrationDetails" entry and the blacklist is
     * null, the section stays disabled and all four flags remain false.
     */
    IntegrationDetailsConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "integrationDetails";
    }

    /**
     * Each flag is true unless its key is blacklisted without also being whitelisted, so an empty
     * blacklist allows all four.
     */
    @Override
    void loadFlags() {
        dfpConfigurations = isAllowed("integrationDetails_dfpConfigurations");
        mopubConfigurations = isAllowed("integrationDetails_mopubConfigurations");
        appnexusConfigurations = isAllowed("integrationDetails_appnexusConfigurations");
        verveConfigurations = isAllowed("integrationDetails_verveConfigurations");
    }

    /**
     * Includes the inherited list and enabled comparison, then the four flags.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        IntegrationDetailsConfig that = (IntegrationDetailsConfig) o;

        if (dfpConfigurations != that.dfpConfigurations) return false;
        if (mopubConfigurations != that.mopubConfigurations) return false;
        if (appnexusConfigurations != that.appnexusConfigurations) return false;
        return verveConfigurations == that.verveConfigurations;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (dfpConfigurations ? 1 : 0);
        result = 31 * result + (mopubConfigurations ? 1 : 0);
        result = 31 * result + (appnexusConfigurations ? 1 : 0);
        result = 31 * result + (verveConfigurations ? 1 : 0);
        return result;
    }
}
