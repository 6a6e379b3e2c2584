package com.priretra.useracqixure.MangerClass;

import java.io.Serializable;

/**
 *  This Class is used to trigger Advertisement Completion Callback to the caller.
 */

public interface AdvertisementActionListener extends Serializable {
    /**
     * Extends Serializable so implementations can travel in intents and bundles.
     */
    void advertisementFinish();
}
