package com.priretra.foundation;

/**
 * Log level of a message, and sub type of a reported error.
 */
public enum SubErrorType {

    INFO(1), WARN(2), DEBUG(3), ERROR(4), VERBOSE(5);

    // Numeric code of the sub error type.
    private int type;

    private SubErrorType(int type) {
        this.type = type;
    }

    /**
     * Returns the fixed code: INFO 1, WARN 2, DEBUG 3, ERROR 4, VERBOSE 5.
     */
    public int getErrorTypeNumber() {
        return type;
    }
}
