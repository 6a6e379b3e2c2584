// Stand-in for the Chartboost SDK, which cannot be had here: only the members this project calls.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND, INVALID_LOCATION,
        EMPTY_LOCAL_VIDEO_LIST, INTERNET_UNAVAILABLE_AT_SHOW
    }
}
