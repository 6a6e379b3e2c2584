// Stand-in for the Google Maps SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
