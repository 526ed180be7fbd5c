package com.google.android.gms.maps;

/** Stand-in for the Google Maps SDK's OnMapReadyCallback (the SDK needs Google's servers). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
