/*
 * AdsInfo form that also carries a list of video providers whose element type T the caller picks.
 */
package com.sollelin.get_yoobux.intelligence.ads_info;

import java.util.List;

public class VideoInfo <T>extends AdsInfo {
    private List<T> videoProvider;


    public List<T> getVideoProvider() {
        return videoProvider;
    }

    public void setVideoProvider(List<T> videoProvider) {
        this.videoProvider = videoProvider;
    }

}
