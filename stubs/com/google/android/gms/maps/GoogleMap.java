// Stand-in for the Google Maps SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map model without tiles: it keeps its markers, camera target and zoom.
 */
public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private boolean myLocationEnabled;
    private LatLng cameraTarget;
    private float zoom;
    /** The view that shows this map's markers, if any. */
    MapView view;
    /** Told when a marker's line in the view is tapped. */
    OnMarkerClickListener markerClickListener;

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        if (view != null) {
            view.showMarkers(markers);
        }
        return marker;
    }

    /** Called by a marker that is removed. */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (view != null) {
            view.showMarkers(markers);
        }
    }
}
