package com.sollelin.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Checks race times such as 1:45.23 or 01:45.23.
 * </p>
 */
public class RaceTimeCheck {

    private Pattern pattern;
    private Matcher matcher;

    /**
     * Only minutes "01" or "1" with seconds 40 to 49 fit. Both "1:45.23" and "01:45.23" match.
     */
    private static final String RACE_TIME_PATTERN =
            "([0][1]|[1]):([4][0-9])\\.([0-9][0-9])";

    public RaceTimeCheck() {
        pattern = Pattern.compile(RACE_TIME_PATTERN);
    }

    /**
     * Validate a race time against RACE_TIME_PATTERN.
     *
     * @param time Time to validate
     * @return true if format of time is correct, otherwise false
     */
    public boolean validate(final String time) {

        // matches() requires the whole string to fit, so "1:45.234" fails.
        matcher = pattern.matcher(time);
        return matcher.matches();

    }
}
