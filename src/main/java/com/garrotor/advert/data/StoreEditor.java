package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writes the location handler's back-off counter and cache flag.
 */
public final class StoreEditor extends PreferenceWriter {

    StoreEditor(@NonNull Session session) {
        super(session);
    }

    public StoreEditor setFibonacciValue(int value) {
        putInt(FIBONACCI_VALUE, value, true);
        return this;
    }

    // whether a reference fix is held for the distance check
    public StoreEditor setCacheActive(boolean active) {
        putBoolean(DWELL_VALUE, active, true);
        return this;
    }

    private static final String DWELL_VALUE = "DwellValue";
    private static final String FIBONACCI_VALUE = "FibonacciValue";
}
