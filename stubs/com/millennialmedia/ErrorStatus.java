// Stand-in for the Millennial Media SDK, which cannot be had here: only the members this project calls.
package com.millennialmedia;

public class ErrorStatus {

    public static final int LOAD_FAILED = 5;

    private final int errorCode;
    private final String description;

    ErrorStatus(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + errorCode + "]: " + description;
    }
}
