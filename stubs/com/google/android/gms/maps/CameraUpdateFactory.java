package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for the Google Maps SDK's CameraUpdateFactory (the SDK needs Google's servers). */
public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    /** Keeps the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
    }

    /** Fits bounds into the map's padded area less padding px on every side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> map.fit(bounds, padding));
    }
}
