/*
 * Reads two encrypted values from its store, the dwell flag and the Fibonacci value. Each returns
 * false or 0 when the value is absent or cannot be decoded.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

public final class LocationHandlerSettings extends TypedSettings<StoreEditor> {

    LocationHandlerSettings(@NonNull Context appContext) {
        super(appContext,
                StoreEditor.class);
    }

    @Override
    String getSettingsName() {
        return "LocationHandler.Settings";
    }

    @Override
    String getStoreName() {
        return "opewqrithj9";
    }

    public boolean getDwellValue() {
        return getBoolean(DWELL_VALUE, false, true);
    }

    public int getFibonacciValue() {
        // 0 also results when the decrypted text is not an integer.
        return getInt(FIBONACCI_VALUE, 0, true);
    }

    private static final String DWELL_VALUE = "DwellValue";
    private static final String FIBONACCI_VALUE = "FibonacciValue";
}
