// Stand-in for the Yandex Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.yandex.mobile.ads.nativeads;

public class NativeAdLoaderConfiguration {

    /**
     * Unread in this stub: the loader never requests ads for this block id, as the real SDK does.
     */
    private final String blockId;
    private final boolean loadImagesAutomatically;
    private final String[] imageSizes;

    private NativeAdLoaderConfiguration(Builder builder) {
        this.blockId = builder.blockId;
        this.loadImagesAutomatically = builder.loadImagesAutomatically;
        this.imageSizes = builder.imageSizes;
    }

    public static class Builder {

        private final String blockId;
        private final boolean loadImagesAutomatically;
        private String[] imageSizes;

        public Builder(String blockId, boolean loadImagesAutomatically) {
            this.blockId = blockId;
            this.loadImagesAutomatically = loadImagesAutomatically;
        }

        public Builder setImageSizes(String[] sizes) {
            imageSizes = sizes;
            return this;
        }

        public NativeAdLoaderConfiguration build() {
            return new NativeAdLoaderConfiguration(this);
        }
    }
}
