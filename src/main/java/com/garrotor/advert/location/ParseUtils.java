package com.garrotor.advert.location;

import android.text.TextUtils;

/**
 * Parse utils.
 */
public class ParseUtils {

    /**
     * Parses int with IAE safety.
     * @param value value to parse.
     * @param def default value to use.
     * @return parsed value or default when failed to parse.
     */
    public static int parseIntOr(final String value, final int def) {
        int result = def;
        // Null or empty input returns def without parsing.
        if (!TextUtils.isEmpty(value)) {
            try {
                // Non-numeric text, or a value outside int range, leaves def in place.
                result = Integer.parseInt(value);
            } catch (final NumberFormatException e) {
                //nothing to do here.
            }
        }
        return result;
    }
}
