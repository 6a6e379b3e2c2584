// Stand-in for the Google consent SDK, which cannot be had here: only the members this project calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
