package com.garrotor.advert.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for one named section of the allow and deny lists. Subclasses name the section
 * through getPrefix and read their per-key flags in loadFlags.
 */
public abstract class ConfigSection {

    private List<String> whitelist;
    private List<String> blacklist;
    private boolean enabled;

    ConfigSection() {
    }

    /**
     * getPrefix and loadFlags run here, before subclass field initializers. Subclass fields must
     * therefore have no initializers, or they would overwrite the loaded flags. The no-arg
     * constructor leaves the section disabled, with null lists.
     */
    ConfigSection(List<String> whitelist, List<String> blacklist) {
        parseLists(whitelist, blacklist);
        if (enabled) {
            loadFlags();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only entries starting with the prefix are kept, and each list stays null when none match.
     * Example for "battery": the whitelist ["battery_level"] enables it; the whitelist
     * ["device_type"] alone disables it; no whitelist plus the blacklist ["battery"] disables it.
     */
    private void parseLists(List<String> whitelistNew, List<String> blacklistNew) {
        if (whitelistNew != null) {
            for (String s : whitelistNew) {
                if (s.startsWith(getPrefix())) {
                    if (whitelist == null) {
                        whitelist = new ArrayList<String>();
                    }
                    whitelist.add(s);
                }
            }
        }

        if (blacklistNew != null) {
            for (String s : blacklistNew) {
                if (s.startsWith(getPrefix())) {
                    if (blacklist == null) {
                        blacklist = new ArrayList<String>();
                    }
                    blacklist.add(s);
                }
            }
        }

        //we should enable the whole section if there is no whitelist in the response
        enabled = whitelistNew == null || whitelistNew.isEmpty();

        //enable certain sections if items from those sections are in the white list
        if (whitelist != null && anyMatchesPrefix(whitelist)) {
            enabled = true;
        }
        //we should disable the whole section if blacklist contain section name
        else if (blacklist != null && blacklist.contains(getPrefix())) {
            enabled = false;
        }
        //enable section if the blacklist has no items from this section
        else if (blacklist != null && !anyMatchesPrefix(blacklist)) {
            enabled = true;
        }
    }

    /**
     * Checks if whitelist or blacklist contains at least one item with this section prefix
     */
    private boolean anyMatchesPrefix(List<String> list) {
        if (list != null) {
            String prefix = getPrefix();
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A key is allowed unless it is in the blacklist and not in the whitelist. A key named in
     * neither list is allowed, even when the whitelist names other keys of this section.
     */
    protected boolean isAllowed(String key) {
        return whitelist != null && whitelist.contains(key) || blacklist == null || !blacklist.contains(key);
    }

    abstract String getPrefix();
    abstract void loadFlags();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigSection that = (ConfigSection) o;

        if (whitelist != null ? !whitelist.equals(that.whitelist) : that.whitelist != null) return false;
        if (blacklist != null ? !blacklist.equals(that.blacklist) : that.blacklist != null) return false;
        return enabled == that.enabled;

    }

    @Override
    public int hashCode() {
        int result = whitelist != null ? whitelist.hashCode() : 0;
        result = 31 * result + (blacklist != null ? blacklist.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}
