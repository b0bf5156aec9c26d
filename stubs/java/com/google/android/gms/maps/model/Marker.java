/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a renderer that cannot be had here. It
 * keeps the markers and the camera and shows them as plain text.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /** The title is always part of the map's text. */
    public void showInfoWindow() {
    }

    @Override
    public String toString() {
        return "marker " + options.title + " at " + options.position;
    }
}
