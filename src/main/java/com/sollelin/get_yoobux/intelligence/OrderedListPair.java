/*
 * Holds one key and one value of any types, and setters can replace either. No equals or hashCode
 * is defined, so two pairs compare by identity.
 */
package com.sollelin.get_yoobux.intelligence;

/**
 * Mutable pair of a key and a value.
 */
public class OrderedListPair<K, V> {
    private K key;
    private V value;

    public OrderedListPair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }


    public void setKey(K key) {
        this.key = key;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
