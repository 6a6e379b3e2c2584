// Stand-in for the Yandex Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.yandex.mobile.ads;

public class AdRequestError {

    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
