// Stand-in for the AppNexus SDK, which cannot be had here: only the members this project calls.
package com.appnexus.opensdk;

public enum ResultCode {
    SUCCESS, INVALID_REQUEST, UNABLE_TO_FILL, MEDIATED_SDK_UNAVAILABLE, NETWORK_ERROR
}
