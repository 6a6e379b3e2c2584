package com.garrotor.advert;

/**
 * One ad returned by the ad server: its creative markup and where it came from.
 */
public final class Ad {
    private final String html;
    private final String baseUrl;
    private final String keyword;

    Ad(String html, String baseUrl, String keyword) {
        this.html = html;
        this.baseUrl = baseUrl;
        this.keyword = keyword;
    }

    public String getHtml() {
        return html;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getKeyword() {
        return keyword;
    }
}
