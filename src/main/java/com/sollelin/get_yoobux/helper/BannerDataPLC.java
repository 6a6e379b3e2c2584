package com.sollelin.get_yoobux.helper;

/**
 * This interface consists of all the instruction which are necessary to be implemented by a provider .
 */

public interface BannerDataPLC {
    /**
     * Contract each banner provider implements so callers can show, count and dispose banners.
     */
    void showBanner();
    int getBannerCount();
    void  killBanner();
    String getBuyerName();
}
