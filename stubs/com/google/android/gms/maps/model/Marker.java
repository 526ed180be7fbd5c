package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's Marker (the SDK needs Google's servers): a marker placed by
 * GoogleMap.addMarker.
 */
public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
