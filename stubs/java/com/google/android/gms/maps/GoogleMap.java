/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a renderer that cannot be had here. It
 * keeps the markers and the camera and shows them as plain text.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2.0f;
    TextView view;

    public void clear() {
        markers.clear();
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = Math.min(update.zoom, getMaxZoomLevel());
        }
        show();
    }

    private float getMaxZoomLevel() {
        // Fixed at 21 here; in Google Maps the maximum depends on the map type and the place
        // shown.
        return 21.0f;
    }

    /** Writes the markers and the camera into the map's view, one line each. */
    void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Marker marker : markers) {
            text.append(marker).append('\n');
        }
        text.append("camera ").append(cameraTarget).append(" zoom ").append(cameraZoom);
        view.setText(text);
    }
}
