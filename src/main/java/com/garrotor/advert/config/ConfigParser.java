/*
 * Static helpers that read settings out of comma-separated name=value strings and check JSON
 * configuration text. Every find method funnels into searchPropertyValue, the variants differing
 * only in case handling and in whether one underscore-separated part of the value is taken. The
 * parse methods then turn the found text into a boolean, int, count or duration, falling back to a
 * default. The JSON helpers catch parsing failures and append messages to the errors, warnings and
 * unknownKeys of the ValidationResult passed in.
 */
package com.garrotor.advert.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigParser {
    /**
     * Any non-empty value overrides defaultValue, even when it reads as false; only null or empty
     * input returns the default. After trimming and lowercasing, one character decides: y, t, or a
     * digit other than 0 gives true. A leading sign makes the zeros after it be skipped, so "+05"
     * reads '5' and is true, "-0" stays on '0' and is false, and a lone "+" is false.
     */
    @VisibleForTesting
    static boolean parseBoolean(@Nullable final String value, boolean defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(value)) {
            String lowerCase = value.trim().toLowerCase(Locale.getDefault());
            char ch = lowerCase.charAt(0);
            final int length = lowerCase.length();
            if (length > 1 && (ch == '+' || ch == '-')) {
                // skip leading zeros after the sign; ends on the last char if all are zeros
                for (int index = 1; index < length; index++) {
                    ch = lowerCase.charAt(index);
                    if (ch != '0') {
                        break;
                    }
                }
            }

            result = (ch == 'y' || ch == 't' || (ch != '0' && Character.isDigit(ch)));
            defaultValue = result;
        }

        return defaultValue;
    }

    /**
     * The source is lowercased before an exact name match, so name must be given in lowercase: in
     * "Debug=Yes" the name "debug" yields true, while "Debug" finds nothing and returns
     * defaultValue.
     */
    static boolean parseBooleanProperty(final String value, final String name, boolean defaultValue) {
        final String s = findPropertyExact(value, name);
        return parseBoolean(s,defaultValue);
    }

     private static String findPropertyExact(String sourceString, String propertyName, boolean ignoreCase) {
        return findPropertyValue(sourceString, propertyName, ignoreCase, false);
    }

    /**
     * Takes the whole value with no underscore splitting; ignoreCase lowercases the source, which
     * also lowercases the value returned, and keepWhenTag makes the name comparison
     * case-insensitive.
     */
    static String findPropertyValue(String sourceString, String propertyName, boolean ignoreCase, boolean keepWhenTag) {
        return searchPropertyValue(sourceString, propertyName, false, false, ignoreCase, keepWhenTag);
    }

    // Looks up "name=value" pairs separated by commas; optionally returns one "_"-separated part of the value.
    private static String searchPropertyValue(String sourceString, String propertyName, boolean isJson, boolean isFirst, final boolean ignoreCase, final boolean keepWhenTag) {
        // Only tokens that split into exactly two parts around '=' count, so "flag", "a=b=c" and
        // "a=" are skipped, and the first matching token wins. With isJson set, an empty
        // underscore part falls back to the whole value. Example: in "mode=fast_slow, size=3" with
        // isJson true and isFirst false, "mode" gives "slow".
        if (!TextUtils.isEmpty(sourceString)) {
            if (ignoreCase) {
                sourceString = sourceString.toLowerCase(Locale.getDefault());
            }
            String[] configTokens = sourceString.split("\\s*,\\s*");
            if (configTokens.length > 0) {
                for (String configToken : configTokens) {
                    String[] nameValue = configToken.split("\\s*=\\s*");
                    if (nameValue.length == 2) {
                        String name = nameValue[0];
                        String value = nameValue[1];
                        if (keepWhenTag) {
                            if (propertyName.equalsIgnoreCase(name)) {
                                if (isJson) {
                                    String sub = pickUnderscorePart(value, isFirst);
                                    if (!TextUtils.isEmpty(sub)) {
                                        return sub;
                                    }
                                }
                                return value;
                            }
                        } else if (propertyName.equals(name)) {
                            if (isJson) {
                                String sub = pickUnderscorePart(value, isFirst);
                                if (!TextUtils.isEmpty(sub)) {
                                    return sub;
                                }
                            }
                            return value;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static String pickUnderscorePart(String value, boolean isFirst) {
        return isFirst ? firstUnderscorePart(value) : secondUnderscorePart(value);
    }

    /**
     * Text before the first underscore, ignoring spaces around it; "_x" gives the empty string,
     * and a value made only of underscores splits to nothing and is returned as is.
     */
    private static String firstUnderscorePart(String nameValue) {
        if (!TextUtils.isEmpty(nameValue)) {
            String[] values = nameValue.split("\\s*_\\s*");
            if(values.length > 0) {
                nameValue = values[0];
            }

        }
        return nameValue;
    }

    /**
     * Text between the first and second underscore; a value with no underscore is returned
     * unchanged, so "fast" stays "fast".
     */
    private static String secondUnderscorePart(String nameValue) {
        if (!TextUtils.isEmpty(nameValue)) {
            String[] values = nameValue.split("\\s*_\\s*");
            if(values.length >= 2) {
                nameValue = values[1];
            }

        }
        return nameValue;
    }

    /**
     * Its third argument is passed on as ignoreCase while keepWhenTag is always false, and isFirst
     * selects the part before the first underscore.
     */
    private static String findPropertyIgnoreCase(String sourceString, String propertyName, @SuppressWarnings("SameParameterValue") boolean keepWhenTag) {
        return searchPropertyValue(sourceString, propertyName, true, true, keepWhenTag, false);
    }

    @SuppressWarnings("SameParameterValue")
    private static String findLowerCasePropertyValue(String sourceString, String propertyName, boolean keepWhenTag) {
        return searchPropertyValue(sourceString, propertyName, true, false, keepWhenTag, false);
    }

    /**
     * Uses findProperty, so the source is lowercased and only the first underscore part is parsed:
     * "enabled=Yes_No" read with "enabled" gives "yes" and so true.
     */
    @SuppressWarnings("SameParameterValue")
    static boolean isTrueProperty(String sourceString, String propertyName, boolean defaultValue) {
        final String s = findProperty(sourceString, propertyName);
        return parseBoolean(s,defaultValue);
    }

     static String findProperty(String sourceStr , String propertyName){
        return findPropertyIgnoreCase(sourceStr,propertyName,true);
    }

    /**
     * Same lookup as findProperty but keeps the second underscore part, so "mode=Fast_Slow" gives
     * "slow".
     */
    static String findPropertyLowerCase(String sourceStr , String propertyName){
        return findLowerCasePropertyValue(sourceStr, propertyName, true);
    }

    private static String findPropertyExact(String sourceString, String propertyName) {
        return findPropertyExact(sourceString, propertyName, true);
    }

    /**
     * Null, empty or non-numeric text returns defaultValue, since Long.parseLong throws
     * NumberFormatException for each of them.
     */
    private static long parseLongWithError(final String value, @SuppressWarnings("SameParameterValue") final long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * A parse failure returns defaultValue without multiplying it by times; a large product wraps
     * silently in long arithmetic.
     */
    private static long parseLongWithErrorTimes(final String value, @SuppressWarnings("SameParameterValue") final long defaultValue, final long times) {
        try {
            return Long.parseLong(value) * times;
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    static int parseInt(final String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue =  Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Reads a duration in milliseconds where a bare number means minutes: "timeout=5" gives
     * 300000, while "timeout=10s" gives 10000.
     */
    static long getLongProperty(String sourceString, String propertyName, long defaultValue) {
        return getDurationProperty(sourceString, propertyName, defaultValue, 1000 * 60);
    }

    /**
     * The third parameter is the fallback value and the fourth the multiplier for a number with no
     * known unit; the name is matched case-insensitively and the value keeps its case.
     */
    static long getDurationProperty(final String value, final String name, final long times, final long timesUnit) {
        final String string = findPropertyValue(value, name, false, true);
        return parseDuration(string, times, timesUnit);
    }

    /**
     * Keeps only digits and dots, restoring one leading minus, so "-12kb" gives -12 with its unit
     * ignored, while "1.5" and a missing property both fail to parse and return defaultValue.
     */
    static long getNumericProperty(String sourceString, String propertyName, long defaultValue) {
        String propertyStr = findPropertyValue(sourceString, propertyName, false, true);
        if (propertyStr != null) {
            boolean hasNegation = propertyStr.trim().startsWith("-");
            propertyStr = propertyStr.replaceAll("[^\\d.]", "");
            if (hasNegation) {
                propertyStr = "-" + propertyStr;
            }
        }
        try {
            return Long.parseLong(propertyStr);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * Maps a recognized unit to milliseconds for times or a plain factor for sizes, using decimal
     * sizes (kb is 1000) and 30-day months; anything else gets timeUnit.
     */
    private static long unitMultiplier(String unit, long timeUnit) {
        long multiplier;
        switch (unit) {
            case "kb":
            case "kilobyte":
                multiplier = 1000L;
                break;
            case "mb":
            case "megabyte":
                multiplier = 1000L * 1000L;
                break;
            case "day":
            case "days":
            case "d":
                multiplier = 24 * 60 * 60 * 1000L;
                break;
            case "week":
            case "weeks":
            case "w":
                multiplier = 7 * 24 * 60 * 60 * 1000L;
                break;
            case "month":
            case "months":
                multiplier = 30 * 24 * 60 * 60 * 1000L;
                break;
            case "hour":
            case "hours":
            case "h":
                multiplier = 60 * 60 * 1000L;
                break;
            case "mins":
            case "min":
            case "m":
            case "minutes":
            case "minute":
                multiplier = 60 * 1000L;
                break;
            case "secs":
            case "second":
            case "seconds":
            case "sec":
            case "s":
                multiplier = 1000L;
                break;
            case "byte":
            case "b":
                multiplier = 1;
                break;
            default:
                multiplier = timeUnit;
        }
        return multiplier;
    }


    /**
     * Null or empty input returns defaultValue. The unit is what remains after deleting digit runs
     * and trimming; if it equals a listed unit, ignoring case, the number is scaled by that unit,
     * otherwise by timeUnit. With timeUnit 60000, "2H" gives 7200000 and "5" gives 300000, while
     * "1.5h" leaves ".h", matches nothing and fails to parse, returning defaultValue.
     */
    static long parseDuration(String timeValue, long defaultValue, long timeUnit) {
        if (!TextUtils.isEmpty(timeValue)) {
            final String[] units = new String[]{"s", "sec", "secs", "second", "seconds",
                                                "m", "min", "mins", "minute", "minutes",
                                                "h", "hour", "hours",
                                                "d", "day", "days",
                                                "w", "week", "weeks",
                                                "month", "months",
                                                "b", "byte",
                                                "kb", "kilobyte",
                                                "mb", "megabyte"};

            final String unit = timeValue.replaceAll("\\d+", "").trim();

            for (String element : units) {
                if (unit.equalsIgnoreCase(element)) {
                    timeValue = timeValue.replaceAll("[^\\d.]", "");
                    final long millis = parseLongWithError(timeValue, defaultValue);
                    return millis * unitMultiplier(element, timeUnit);
                }
            }

            timeValue = timeValue.replaceAll("[^\\d.]", "");
            return parseLongWithErrorTimes(timeValue, defaultValue, timeUnit);
        }
        return defaultValue;
    }

    /**
     * On malformed text, records the exception message cut before its first "of " and trimmed,
     * then returns null, so a null result means the reason is already in result.errors.
     */
    @Nullable
    static JSONObject parseJsonObject(@NonNull final String json, @NonNull final ValidationResult result) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            final String msg = e.getMessage();
            final int end = msg.indexOf("of ");
            final String error = end > -1 ? msg.substring(0, end) : msg;
            result.errors.add(error.trim());
        }
        return null;
    }

    /**
     * A missing key or a value that is not an object adds one error naming the parent, "Root" when
     * parentKey is null or empty, and returns null.
     */
    @Nullable
    static JSONObject getJsonObject(@NonNull final JSONObject json, @Nullable final String parentKey, @NonNull final String key, @NonNull final ValidationResult result) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            final String parent = TextUtils.isEmpty(parentKey) ? "Root" : parentKey;
            result.errors.add(parent + " is missing an required Object: " + key);
        }
        return null;
    }

    /**
     * Integer.MIN_VALUE is the failure marker returned after recording the error, so a stored
     * value of exactly that number looks the same as a missing one unless errors is checked.
     */
    static int getJsonInt(@NonNull final JSONObject json, @NonNull final String parent, @NonNull final String key, @NonNull final ValidationResult result) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            result.errors.add("Object \"" + parent + "\" is missing a required property: \"" + key + "\".");
        }
        return Integer.MIN_VALUE;
    }

    /**
     * optString gives the empty string, not null, for a missing key; an empty value is recorded as
     * an error but still returned.
     */
    @Nullable
    static String getJsonString(@NonNull final JSONObject json, @NonNull final String parent, @NonNull final String key, @NonNull final ValidationResult result) {
        final String value = json.optString(key);
        if (TextUtils.isEmpty(value)) {
            result.errors.add("Object \"" + parent + "\" is missing a required property: \"" + key + "\".");
        }
        return value;
    }


    /**
     * Null or empty values are skipped. String.matches needs the whole value to fit, so the lazy
     * group stretches to the end: the value must start with a word, '=' and at least one more
     * character, so "a=1, b=2" passes while "=1" or "flag" adds a warning.
     */
    static void validatePropertyValue(@Nullable final String value, @NonNull final String name, @NonNull final ValidationResult result) {
        if (!TextUtils.isEmpty(value)) {
            if (!value.matches("\\s*(\\w+)\\s*=\\s*(.+?)(?=,\\s*\\w+\\s*=|$)")) {
                result.warnings.add("Invalid value specified for property: \"" + name + "\"");
            }
        }
    }

    /**
     * Adds each key not in validKeys to the list returned for this level and recurses only into
     * child objects whose own key is valid, checking every depth against the same validKeys. The
     * list is stored under parentKey, or "root" when null, at the first unknown key and keeps
     * growing there, since the same list object is put.
     */
    static List<String> collectUnknownKeys(@NonNull final JSONObject json, @Nullable final String parentKey, @NonNull final List<String> validKeys, @NonNull final ValidationResult result) {
        final ArrayList<String> unknown = new ArrayList<>();
        final Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            if (!validKeys.contains(key)) {
                unknown.add(key);
                result.unknownKeys.put(parentKey == null ? "root" : parentKey, unknown);
            }
            try {
                final Object child = json.get(key);
                if (child instanceof JSONObject) {
                    if (validKeys.contains(key)) {
                        final List<String> unknowns = collectUnknownKeys((JSONObject) child, key, validKeys, result);
                        if (!unknowns.isEmpty()) {
                            result.unknownKeys.put(key, unknowns);
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        return unknown;
    }

    static void checkDuplicateKeys(@NonNull final String json, @NonNull final List<String> keys, @NonNull final ValidationResult result) {
        for (String module : keys) {
            // Counts whole-word matches anywhere in the raw text, so a name repeated inside a
            // string value or a nested object also counts toward a duplicate.
            final Pattern p = Pattern.compile("\\b" + module + "\\b");
            final Matcher m = p.matcher(json);
            int count = 0;
            while (m.find()) {
                count += 1;
            }

            // A repeated "status" or "configs" is an error; any other repeated name only adds a
            // warning.
            if (count > 1) {
                if (!"status".equals(module) && !"configs".equals(module)) {
                    result.warnings.add("Multiple entries of property " + module);
                } else {
                    result.errors.add("Multiple entries of object " + module);
                }
            }
        }
    }


}
