// Stand-in for the Appnext SDK, which cannot be had here: only the members this project calls.
package com.appnext.core;

public class AppnextError {

    public static final String NO_ADS = "No Ads";

    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AppnextError: " + errorMessage;
    }
}
