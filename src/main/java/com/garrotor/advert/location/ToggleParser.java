package com.garrotor.advert.location;

import android.text.TextUtils;

/**
 * Parses on and off toggle strings.
 */
public class ToggleParser {

    /**
     * Parses toggle value.
     * @param value value to parse.
     * @return toggle: 0 for "off", 1 for "on", 2 otherwise.
     */
    public static int parseToggle(final String value) {
        int toggle = 0;
        if (!TextUtils.isEmpty(value)) {
            // Matching is case-sensitive, so "ON" gives 2. Null or empty input also gives 2.
            switch (value) {
                case "on" :
                    toggle = 1;
                    break;
                case "off" :
                    toggle = 0;
                    break;
                default:
                    toggle = 2;
            }
        } else {
            toggle = 2;
        }
        return toggle;
    }
}
