// Stand-in for the Smaato SOMA SDK, which cannot be had here: only the members this project calls.
package com.smaato.soma;

public class AdSettings {

    private AdDimension adDimension = AdDimension.DEFAULT;
    private int bannerWidth;
    private int bannerHeight;
    private long publisherId;
    private long adspaceId;
    private AdType adType = AdType.ALL;

    public void setAdDimension(AdDimension dimension) {
        adDimension = dimension;
    }

    public void setBannerWidth(int width) {
        bannerWidth = width;
    }

    public void setBannerHeight(int height) {
        bannerHeight = height;
    }

    public void setPublisherId(long id) {
        publisherId = id;
    }

    public void setAdspaceId(long id) {
        adspaceId = id;
    }

    public void setAdType(AdType type) {
        adType = type;
    }
}
