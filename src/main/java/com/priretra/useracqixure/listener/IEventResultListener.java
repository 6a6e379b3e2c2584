/*
 * Completion callback passed to AXListener.setEvent; onFinish takes no arguments.
 */
package com.priretra.useracqixure.listener;

public interface IEventResultListener {

    void onFinish();
}
