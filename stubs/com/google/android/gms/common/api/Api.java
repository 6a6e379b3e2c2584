// Stand-in for Google Play services, which cannot be had here: only the members this project calls.
package com.google.android.gms.common.api;

/** An API that a GoogleApiClient can be built with. */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
