package com.garrotor.advert.data;

/**
 * An open edit on one store: values are written under obfuscated keys, optionally encrypted, and
 * reach the file on applyEdits or commitEdits.
 */
public interface Session {
    Session remove(String key);

    Session putFloat(String key, float val, boolean encrypt);

    Session putInt(String key, int val, boolean encrypt);

    Session putLong(String key, long val, boolean encrypt);

    Session putString(String key, String val, boolean encrypt);

    Session putBoolean(String key, boolean val, boolean encrypt);

    Session clearAll();

    Session applyEdits();

    Session commitEdits();
}
