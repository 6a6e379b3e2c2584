package com.sollelin.appthis.parser;

/**
 * Called on the UI thread with the raw body, which may be empty, or null when the request failed.
 */
public interface CallBackResponse {
    public void callBack(String response);
}
