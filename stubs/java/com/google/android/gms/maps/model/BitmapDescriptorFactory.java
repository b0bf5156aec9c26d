/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a renderer that cannot be had here. It
 * keeps the markers and the camera and shows them as plain text.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        // The resourceId is ignored here, while Google Maps loads that image.
        return new BitmapDescriptor();
    }
}
