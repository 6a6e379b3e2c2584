/*
 * Reads required int and boolean fields from a JSONObject and fails instead of falling back to a
 * default. require rejects a field that is absent or holds JSON null with JsonFieldException. Each
 * getter then accepts either the native JSON type or its string form, and throws
 * JsonValueException when neither fits.
 */
package com.garrotor.advert.internal;

import com.garrotor.advert.internal.json.JsonFieldException;

import org.json.JSONObject;

/**
 * Strict reads of required JSON fields.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static int getInt(JSONObject json, String name) throws JsonFieldException, JsonValueException {
        Object value = require(json, name);
        // A Number is truncated by intValue, so 3.9 gives 3. Any other value is parsed from its
        // trimmed string form, so " 42 " gives 42.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            throw new JsonValueException("\"" + name + "\" is not a number: " + value);
        }
    }

    public static boolean getBoolean(JSONObject json, String name) throws JsonFieldException, JsonValueException {
        Object value = require(json, name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = String.valueOf(value).trim();
        // Only the words true or false pass, in any case, so "TRUE" gives true while "yes" or "1"
        // throws.
        if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
            return Boolean.parseBoolean(text);
        }
        throw new JsonValueException("\"" + name + "\" is not a boolean: " + value);
    }

    private static Object require(JSONObject json, String name) throws JsonFieldException {
        // isNull catches a field that is present but holds JSON null, which has() alone would let
        // through.
        if (!json.has(name) || json.isNull(name)) {
            throw new JsonFieldException("Missing field \"" + name + "\"");
        }
        return json.opt(name);
    }
}
