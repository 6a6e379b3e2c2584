// Stand-in for the Google Maps SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final String title;
    private final String snippet;
    private final LatLng position;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.title = options.title;
        this.snippet = options.snippet;
        this.position = options.position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
