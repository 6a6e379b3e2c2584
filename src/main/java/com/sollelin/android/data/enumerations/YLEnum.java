package com.sollelin.android.data.enumerations;

import java.io.Serializable;

/**
 * Base of the enumeration classes: each constant carries an enum name, the int key the API uses and
 * the text shown to the user. toString gives the display name, which views compare with game names.
 * Two constants are equal when they are of the same class with the same key and name, so a constant
 * that went through an Intent (serialized) still equals the static one.
 */
public abstract class YLEnum implements Serializable {

    private static final long serialVersionUID = 1L;

    //region instance variable declarations
    private final String enumName;
    private final int apiKey;
    private final String displayName;
    //endregion instance variable declarations


    //region constructor
    public YLEnum(String enumName, int apiKey, String displayName) {
        this.enumName = enumName;
        this.apiKey = apiKey;
        this.displayName = displayName;
    }
    //endregion constructor


    //region getters
    public String getEnumName() {
        return enumName;
    }

    public int getApiKey() {
        return apiKey;
    }

    public String getDisplayName() {
        return displayName;
    }
    //endregion getters


    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        YLEnum other = (YLEnum) o;
        return apiKey == other.apiKey && (enumName == null ? other.enumName == null : enumName.equals(other.enumName));
    }

    @Override
    public int hashCode() {
        return 31 * apiKey + (enumName == null ? 0 : enumName.hashCode());
    }

}
