// Stand-in for the HyprMX SDK, which cannot be had here: only the members this project calls.
package com.hyprmx.android.sdk.api.data;

/** The stand-in's one house offer. */
public class Offer {

    public Offer() {
    }
}
