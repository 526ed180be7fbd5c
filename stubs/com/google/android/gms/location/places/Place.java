package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the legacy Places API's Place (the real one comes from Google's Places servers,
 * which no longer serve this API): a place picked in SupportPlaceAutocompleteFragment.
 */
public interface Place {
    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();

    LatLngBounds getViewport();
}
