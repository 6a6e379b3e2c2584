/*
 * Mutable generic key–value pair. The type parameters key and value reuse the field names; in each
 * declaration the first word is the type and the second is the field.
 */
package com.sollelin.get_yoobux.intelligence;

public class OrderedListPair<key, value> {
    private key key;
    private value value;

    public OrderedListPair(key key, value value) {
        this.key = key;
        this.value = value;
    }

    public key getKey() {
        return key;
    }

    public value getValue() {
        return value;
    }


    public void setKey(key key) {
        this.key = key;
    }

    public void setValue(value value) {
        this.value = value;
    }
}
