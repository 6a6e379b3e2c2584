package com.priretra.useracqixure.MangerClass;

import org.json.JSONObject;

/**
 * Receives the in-app message to show (null when there is none) and the InAppMessageType value of
 * its source.
 */
interface InAppMessageListener {
    void inAppMessageListener(JSONObject jsonObject, int from);
}
