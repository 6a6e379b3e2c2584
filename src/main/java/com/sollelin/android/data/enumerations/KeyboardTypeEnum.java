package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Only NUMERIC (0) and ALPHANUMERIC (1) resolve through the lookups, and display names must match
 * exactly, including case.
 */
public class KeyboardTypeEnum extends YLEnum implements Serializable {

    private static final long serialVersionUID = 1L;

    //region enumeration constant declarations
    public static final KeyboardTypeEnum NUMERIC = new KeyboardTypeEnum("NUMERIC", 0, "NUMERIC");
    public static final KeyboardTypeEnum ALPHANUMERIC = new KeyboardTypeEnum("ALPHANUMERIC", 1, "ALPHANUMERIC");
    /**
     * NONE is not registered with the helper, so callers get null, not NONE, for any unknown key
     * or name, including -1.
     */
    public static final KeyboardTypeEnum NONE = new KeyboardTypeEnum("NONE", -1, "None");
    //endregion enumeration constant declarations

    //region static enumeration helper
    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(NUMERIC, ALPHANUMERIC));
    //endregion static enumeration helper

    //region constructor
    public KeyboardTypeEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor

    //region static enum lookup helpers
    public static KeyboardTypeEnum getForApiKey(int apiKey) {
        return (KeyboardTypeEnum)enumHelper.getEnumByApiKey(apiKey);
    }

    public static KeyboardTypeEnum getForDisplayName(String displayName) {
        return (KeyboardTypeEnum)enumHelper.getEnumByDisplayName(displayName);
    }
    //endregion static enum lookup helpers

}
