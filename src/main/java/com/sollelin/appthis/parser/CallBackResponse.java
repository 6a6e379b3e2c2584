/*
 * Receives the response text once the feed request finishes.
 */
package com.sollelin.appthis.parser;

public interface CallBackResponse {
    public void callBack(String response);
}
