/*
 * Completion callback passed to AXListener.setScreenName; onFinish takes no arguments.
 */
package com.priretra.useracqixure.listener;

public interface IScreenResultListener {

    void onFinish();
}
