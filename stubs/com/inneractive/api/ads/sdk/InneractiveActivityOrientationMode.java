// Stand-in for the Inneractive SDK, which cannot be had here: only the members this project calls.
package com.inneractive.api.ads.sdk;

public enum InneractiveActivityOrientationMode {
    FULL_USER
}
