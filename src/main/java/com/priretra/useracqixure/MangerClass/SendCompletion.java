package com.priretra.useracqixure.MangerClass;

/**
 * Told the id of an in-app message once the user has closed it.
 */
interface SendCompletion {
    void completionLis(String id);
}
