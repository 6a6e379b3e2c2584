package com.garrotor.advert;

/**
 * Where on the page the user is likely to see the ad.
 */
public enum AdPosition {
    UNKNOWN(0),
    TOP(1),
    INLINE(2),
    BOTTOM(3);

    private final int value;

    AdPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
