package com.garrotor.advert.internal.json;

/**
 * A required JSON field is missing.
 */
public class JsonFieldException extends Exception {
    public JsonFieldException(String message) {
        super(message);
    }
}
