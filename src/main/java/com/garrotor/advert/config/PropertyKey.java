/*
 * Value key of a name and an integer type code: equal when both match, two null names counting as
 * equal, with hashCode built from the same two fields.
 */
package com.garrotor.advert.config;

public class PropertyKey {
    String name;
    int typeCode;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PropertyKey key = (PropertyKey) o;

        return typeCode == key.typeCode && (name != null ? name.equals(key.name) : key.name == null);

    }

    @Override
    public int hashCode() {
        int result = typeCode;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
