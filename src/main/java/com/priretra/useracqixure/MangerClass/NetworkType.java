package com.priretra.useracqixure.MangerClass;

/**
 * Upload interval options. getValue is the AppConfiguration column holding the interval.
 */
enum NetworkType {
    uploadingIntervalStrongNetwork,
    uploadingIntervalMediumNetwork,
    uploadingIntervalWeakNetwork,
    uploadingIntervalWifi;

    String getValue() {
        return name();
    }
}
