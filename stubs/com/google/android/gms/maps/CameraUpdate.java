package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.Function;

/**
 * Stand-in for the Google Maps SDK's CameraUpdate (the SDK needs Google's servers): an opaque
 * change of camera, built by CameraUpdateFactory and applied by GoogleMap.
 */
public final class CameraUpdate {
    final Function<GoogleMap, CameraPosition> apply;

    CameraUpdate(Function<GoogleMap, CameraPosition> apply) {
        this.apply = apply;
    }
}
