// Stand-in for the Appnext SDK, which cannot be had here: only the members this project calls.
package com.appnext.nativeads;

public class NativeAdRequest {

    /**
     * Each enum keeps only one constant; Appnext's enums offer more.
     */
    public enum CachingPolicy { ALL }

    public enum CreativeType { ALL }

    public enum VideoLength { LONG }

    public enum VideoQuality { HIGH }

    /**
     * Stored, never read.
     */
    private String categories;
    private CachingPolicy cachingPolicy;
    private CreativeType creativeType;
    private VideoLength videoLength;
    private VideoQuality videoQuality;

    public NativeAdRequest() {
    }

    public NativeAdRequest setCategories(String value) {
        categories = value;
        return this;
    }

    public NativeAdRequest setCachingPolicy(CachingPolicy value) {
        cachingPolicy = value;
        return this;
    }

    public NativeAdRequest setCreativeType(CreativeType value) {
        creativeType = value;
        return this;
    }

    public NativeAdRequest setVideoLength(VideoLength value) {
        videoLength = value;
        return this;
    }

    public NativeAdRequest setVideoQuality(VideoQuality value) {
        videoQuality = value;
        return this;
    }
}
