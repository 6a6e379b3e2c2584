package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Base of every store's writer. It writes through the Session handed to its (Session)
 * constructor; subclasses add named setters for their keys.
 */
public abstract class PreferenceWriter implements Session {

    private final Session session;

    PreferenceWriter(@NonNull Session session) {
        this.session = session;
    }

    @Override
    public Session remove(String key) {
        session.remove(key);
        return this;
    }

    @Override
    public Session putFloat(String key, float val, boolean encrypt) {
        session.putFloat(key, val, encrypt);
        return this;
    }

    @Override
    public Session putInt(String key, int val, boolean encrypt) {
        session.putInt(key, val, encrypt);
        return this;
    }

    @Override
    public Session putLong(String key, long val, boolean encrypt) {
        session.putLong(key, val, encrypt);
        return this;
    }

    @Override
    public Session putString(String key, String val, boolean encrypt) {
        session.putString(key, val, encrypt);
        return this;
    }

    @Override
    public Session putBoolean(String key, boolean val, boolean encrypt) {
        session.putBoolean(key, val, encrypt);
        return this;
    }

    @Override
    public Session clearAll() {
        session.clearAll();
        return this;
    }

    @Override
    public Session applyEdits() {
        session.applyEdits();
        return this;
    }

    @Override
    public Session commitEdits() {
        session.commitEdits();
        return this;
    }

    /**
     * Removes every value of the store once the edit is applied or committed.
     */
    public PreferenceWriter clear() {
        session.clearAll();
        return this;
    }

    // Writes the pending edits in the background
    public void save() {
        session.applyEdits();
    }

    // Writes the pending edits at once
    public void commit() {
        session.commitEdits();
    }
}
