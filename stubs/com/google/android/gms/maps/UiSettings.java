package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's UiSettings (the SDK needs Google's servers). The stand-in map
 * draws no buttons, so the settings change nothing.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
