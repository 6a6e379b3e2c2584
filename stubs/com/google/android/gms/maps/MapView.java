// Stand-in for the Google Maps SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * A map without tiles: a plain view that lists the markers of its map, one line each (title and snippet); a tap
 * on a line is a tap on its marker.
 */
public class MapView extends LinearLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        map.view = this;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public GoogleMap getMap() {
        return map;
    }

    void showMarkers(List<Marker> markers) {
        removeAllViews();
        for (Marker marker : markers) {
            TextView line = new TextView(getContext());
            line.setText(marker.getTitle() == null ? marker.getSnippet() : marker.getTitle() + ": " + marker.getSnippet());
            line.setOnClickListener(v -> {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
            });
            addView(line);
        }
    }
}
