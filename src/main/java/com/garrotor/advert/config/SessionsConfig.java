/*
 * Represents the "sessions" section, which has no individual flags. Only its enabled state
 * matters, worked out by ConfigSection from the prefix-filtered whitelist and blacklist.
 */
package com.garrotor.advert.config;

import java.util.List;

public class SessionsConfig extends ConfigSection {

    SessionsConfig() {
        super();
    }

    SessionsConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "sessions";
    }

    @Override
    void loadFlags() {
        // sessions object has no sub fields
    }

    /**
     * Equality and hash rest entirely on the inherited lists and enabled flag.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
