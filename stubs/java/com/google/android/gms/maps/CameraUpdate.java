/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a renderer that cannot be had here. It
 * keeps the markers and the camera and shows them as plain text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    /** NaN keeps the current zoom. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
