package com.priretra.fimo.utils;

public enum ErrorType {

    INTERNAL(1), EXTERNAL(2), SERVER(3);

    // Numeric code of the error type.
    private int type;

    // Defining Constructor of the enum.
    private ErrorType(int type) {
        this.type = type;
    }

    /**
     * Returns the fixed code: INTERNAL 1, EXTERNAL 2, SERVER 3.
     */
    public int getErrorTypeNumber() {
        return type;
    }
}
