package com.garrotor.advert.internal;

/**
 * A JSON field holds a value of the wrong kind.
 */
public class JsonValueException extends Exception {
    public JsonValueException(String message) {
        super(message);
    }
}
