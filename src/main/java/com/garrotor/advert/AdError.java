/*
 * Wraps the cause of a failed ad request; a bare message becomes a plain Exception, and toString
 * shows only the cause's message.
 */
package com.garrotor.advert;

/**
 * A failed ad request, with what caused it.
 */
public final class AdError {
    private final Throwable cause;

    public AdError(Throwable cause) {
        this.cause = cause;
    }

    public AdError(String message) {
        this(new Exception(message));
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "AdError: " + cause.getMessage();
    }
}
