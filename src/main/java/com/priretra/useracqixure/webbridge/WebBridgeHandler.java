package com.priretra.useracqixure.webbridge;

import android.support.annotation.UiThread;

/**
 * What WebBridgeFactory.createHandler hands out for one WebView: start begins looking for an ad in
 * the page, stop ends it.
 */
public interface WebBridgeHandler
{
    @UiThread
    void start();

    @UiThread
    void stop();
}
