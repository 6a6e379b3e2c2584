/*
 * Writes the session start time, in whatever unit the caller passes, with the encrypt flag set; it
 * reaches the file only on save or commit.
 */
package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writes the start of the open session.
 */
public final class SessionEntity extends PreferenceWriter {

    SessionEntity(@NonNull Session session) {
        super(session);
    }

    public SessionEntity putSessionStart(long timestamp) {
        putLong(SESSION_START_TIMESTAMP, timestamp, true);
        return this;
    }

    private static final String SESSION_START_TIMESTAMP = "session_start_timestamp";
}
