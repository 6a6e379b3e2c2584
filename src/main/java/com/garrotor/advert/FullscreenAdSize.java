package com.garrotor.advert;

/**
 * Interstitial sizes, by the kind of device.
 */
public enum FullscreenAdSize {
    PHONE(320, 480),
    TABLET(768, 1024);

    private final int width;
    private final int height;

    FullscreenAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
