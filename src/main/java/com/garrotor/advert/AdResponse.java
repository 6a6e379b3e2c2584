package com.garrotor.advert;

import java.util.Collections;
import java.util.List;

/**
 * The ad server's answer to one request: the ads it returned, none on no fill.
 */
public final class AdResponse {
    private final int statusCode;
    private final List<Ad> ads;

    AdResponse(int statusCode, List<Ad> ads) {
        this.statusCode = statusCode;
        this.ads = ads != null ? ads : Collections.<Ad>emptyList();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public boolean hasAds() {
        return !ads.isEmpty();
    }
}
