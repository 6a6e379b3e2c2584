package com.garrotor.advert.config;

/**
 * What a configuration request is sent with: the partner keyword and, when set, another URL.
 */
class RequestInfo {
    String partnerKeyword;
    String urlOverride;
}
