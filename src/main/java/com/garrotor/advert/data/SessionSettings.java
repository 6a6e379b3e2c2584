/*
 * Reads session state from its encrypted store: the start timestamp, 0 when absent, and the
 * session id, "0" when absent or undecryptable.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

public final class SessionSettings extends TypedSettings<SessionEntity> {

    SessionSettings(@NonNull Context appContext) {
        super(appContext,
                SessionEntity.class);
    }

    @Override
    String getSettingsName() {
        return "internal_session_settings";
    }

    @Override
    String getStoreName() {
        return "jhkdsajkl78";
    }

    public long getSessionStartTimestamp() {
        // A value that does not decrypt to a whole number also gives 0.
        return getLong(SESSION_START_TIMESTAMP, 0l, true);
    }

    public String getSessionId() {
        return getString(SESSION_ID, "0", true);
    }

    private static final String SESSION_ID = "Session.Id";
    private static final String SESSION_START_TIMESTAMP = "session_start_timestamp";
}
