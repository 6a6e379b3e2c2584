/*
 * Six heading permission flags for the "heading" section, each loaded through ConfigSection's
 * isAllowed once the filtered whitelist and blacklist have enabled the section.
 */
package com.garrotor.advert.config;

import java.util.List;

public class HeadingConfig extends ConfigSection {
    private boolean magnetic;
    private boolean accuracy;
    private boolean trueHeading;
    private boolean x;
    private boolean y;
    private boolean z;

    HeadingConfig() {
        super();
    }

    /**
     * Example: a null whitelist and a blacklist of ["heading_x"] enables the section, because no
     * whitelist counts as enable-all. loadFlags then sets x false and the other five true.
     */
    HeadingConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "heading";
    }

    @Override
    void loadFlags() {
        magnetic = isAllowed("heading_magnetic");
        accuracy = isAllowed("heading_accuracy");
        // The trueHeading flag is read from the key "heading_true", not from a key matching the
        // field name.
        trueHeading = isAllowed("heading_true");
        x = isAllowed("heading_x");
        y = isAllowed("heading_y");
        z = isAllowed("heading_z");
    }

    public boolean isMagnetic() {
        return magnetic;
    }

    public boolean isAccuracy() {
        return accuracy;
    }

    public boolean isTrueHeading() {
        return trueHeading;
    }

    public boolean isX() {
        return x;
    }

    public boolean isY() {
        return y;
    }

    public boolean isZ() {
        return z;
    }

    /**
     * Relies on ConfigSection.equals for the lists and enabled state before comparing the six
     * flags.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        HeadingConfig that = (HeadingConfig) o;

        if (magnetic != that.magnetic) return false;
        if (accuracy != that.accuracy) return false;
        if (trueHeading != that.trueHeading) return false;
        if (x != that.x) return false;
        if (y != that.y) return false;
        return z == that.z;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (magnetic ? 1 : 0);
        result = 31 * result + (accuracy ? 1 : 0);
        result = 31 * result + (trueHeading ? 1 : 0);
        result = 31 * result + (x ? 1 : 0);
        result = 31 * result + (y ? 1 : 0);
        result = 31 * result + (z ? 1 : 0);
        return result;
    }
}
