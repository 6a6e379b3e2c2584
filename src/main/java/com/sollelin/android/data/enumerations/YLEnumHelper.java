/*
 * Indexes a list of YLEnum values in two insertion-ordered maps, one keyed by integer key and one
 * by display name. Both maps are filled once in the constructor and then only read by the two
 * lookups.
 */
package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YLEnumHelper implements Serializable {

    private static final long serialVersionUID = 1L;

    //region instance variable declarations
    private Map<Integer, YLEnum> enumsByApiKey = new LinkedHashMap<Integer, YLEnum>();
    private Map<String, YLEnum> enumsByName = new LinkedHashMap<String, YLEnum>();
    //endregion instance variable declarations


    //region constructor
    public YLEnumHelper(List<? extends YLEnum> enums) {
        // When two entries share a key or a display name, the later one overwrites the earlier in
        // that map. A null list or a null element throws a NullPointerException here.
        for(YLEnum e : enums) {
            enumsByApiKey.put(e.getApiKey(), e);
            enumsByName.put(e.getDisplayName(), e);
        }
    }
    //endregion constructor


    //region instance methods
    public YLEnum getEnumByApiKey(int apiKey) {
        // The int is boxed to Integer for the map lookup. An unregistered key returns null.
        return enumsByApiKey.get(apiKey);
    }

    public YLEnum getEnumByDisplayName(String displayName) {
        // A null argument returns null, unless an entry was registered with a null display name.
        return enumsByName.get(displayName);
    }
    //endregion instance methods

}
