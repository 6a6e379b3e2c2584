/*
 * Keeps the configuration request's result key, last call time and a per-day sequence counter in a
 * private preference store. Each value is read through the decrypting getters inherited from
 * PrefsStore. nextSequenceId reads the counter as a day-of-year;value string, returns that value
 * and writes the next one through the store's shared writer. formatSequence builds a string in the
 * same day;value form for the current day.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.util.Calendar;
import java.util.Locale;

public final class ConfigurationRequestSettings extends TypedSettings<ConfigurationEntity> {

    ConfigurationRequestSettings(@NonNull Context appContext) {
        super(appContext,
                ConfigurationEntity.class);
    }

    @Override
    String getSettingsName() {
        return "ConfigurationRequest.Settings";
    }

    @Override
    String getStoreName() {
        return "kldwfi34562";
    }

    public boolean hasResultKey() {
        return contains(RESULT_KEY);
    }

    @Nullable
    public String getResultKey() {
        return getString(RESULT_KEY, null, true);
    }

    // Returns today's next sequence id; the counter restarts every day
    @WorkerThread
    public int nextSequenceId(Context context) {
        // The stored text is expected as day-of-year;next-id: "45;3" read on day 45 returns 3 and
        // stores 4, and a missing value returns 1 and stores 2.
        String seqId = getString(SEQUENCE_ID_INFO, null, true);
        int id = 1;

        if (seqId == null) {
            edit(context).setSequence(2).applyEdits();
        } else {
            String[] seqSplit = seqId.split(";");
            // Text that does not split into exactly two parts writes nothing and returns 1.
            if (seqSplit.length == 2) {
                try {
                    int day = Integer.parseInt(seqSplit[0]);
                    if (day == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                        id = Integer.parseInt(seqSplit[1]);
                        edit(context).setSequence(id + 1).applyEdits();
                    } else {
                        // On another day the count restarts: this call gets 1 and 2 is stored for
                        // the next call.
                        edit(context).setSequence(2).applyEdits();
                    }
                } catch (Exception ex) {
                    // A part that fails to parse returns 1 and leaves the stored text unchanged.
                    id = 1;
                }
            }
        }

        return id;
    }

    /**
     * Locale.US keeps the digits ASCII, so day 45 and sequence 4 give "45;4".
     */
    static String formatSequence(int sequence) {
        return String.format(Locale.US,
                "%d;%d",
                Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                sequence);
    }

    public long getLastConfigCall() {
        // Returns 0 when no time is stored, or when the stored text fails to decrypt or parse.
        return getLong(LAST_CONFIG_CALL, 0, true);
    }

    private static final String RESULT_KEY = "ConfigurationRequest.Settings.ResultKey";
    static final String SEQUENCE_ID_INFO = "ConfigurationRequest.Settings.SequenceIdInfo";
    private static final String LAST_CONFIG_CALL = "ConfigurationRequest.LastConfigCall";
}
