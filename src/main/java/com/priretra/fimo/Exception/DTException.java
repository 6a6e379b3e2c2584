package com.priretra.fimo.Exception;

/**
 * Checked exception raised by the error reporter's own checks.
 */
public class DTException extends Exception {

    public DTException(String message) {
        super(message);
    }
}
