// Stand-in for the HyprMX SDK, which cannot be had here: only the members this project calls.
package com.hyprmx.android.sdk.api.data;

/** Never handed out by the stand-in, which has no offers. */
public class Offer {

    Offer() {
    }
}
