// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL, NETWORK_INVALID_STATE, ADAPTER_CONFIGURATION_ERROR
}
