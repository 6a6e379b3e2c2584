// Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.amazon.device.ads;

public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "NO_FILL: " + message;
    }
}
