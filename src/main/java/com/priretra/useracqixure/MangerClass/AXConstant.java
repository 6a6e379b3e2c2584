package com.priretra.useracqixure.MangerClass;

/**
 * Process-wide state of the user acquisition part.
 */
public class AXConstant {

    /**
     * Set by AXManager.sdkInitialize once the SDK is accepted and active; every entry point
     * checks it before doing any work.
     */
    public static boolean sdkInitialization = false;
}
