/*
 * Holds one flag for the "processes" section, controlled by the key "processes_list" in the server
 * whitelist or blacklist.
 */
package com.garrotor.advert.config;

import java.util.List;

public class ProcessesConfig extends ConfigSection {
    private boolean list;

    ProcessesConfig() {
        super();
    }

    ProcessesConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "processes";
    }

    @Override
    void loadFlags() {
        // False only when "processes_list" is blacklisted and not whitelisted. It is never set at
        // all if the section is disabled, for example when the blacklist holds the bare entry
        // "processes" and no whitelist is given.
        list = isAllowed("processes_list");
    }

    public boolean isList() {
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ProcessesConfig that = (ProcessesConfig) o;

        return list == that.list;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (list ? 1 : 0);
        return result;
    }
}
