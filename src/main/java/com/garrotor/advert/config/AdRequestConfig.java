/*
 * Mutable holder for one ad request's settings, pairing a ComponentRegistry with a user agent,
 * token, orientation, retry count and error message; the two int settings start at -1 until set.
 */
package com.garrotor.advert.config;

import android.text.TextUtils;

import com.garrotor.advert.AdLoadFailure;
import com.garrotor.advert.AdLoadSuccess;

public class AdRequestConfig implements AdLoadFailure, AdLoadSuccess {

    private ComponentRegistry registry;
    private String userAgent;
    private String token;
    private int orientation = -1;
    /**
     * Stays -1 until setRetryCount runs, so getRetryCount reports -1 for a request that never had
     * a count assigned.
     */
    private int retryCount = -1;
    private String errorMessage;

    public ComponentRegistry getRegistry() {
        return registry;
    }

    String getToken() {
        return token;
    }

    public void setRegistry(ComponentRegistry registry) {
        this.registry = registry;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrientation(int orientation){
        this.orientation = orientation;
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    void setErrorMessage(String errorMessage){
        this.errorMessage = errorMessage;
    }

    public int getRetryCount(){
        return retryCount;
    }

    /**
     * True only for a non-null, non-empty token; a token made only of spaces still counts.
     */
    public boolean hasToken(){
        return !TextUtils.isEmpty(token);
    }
}
