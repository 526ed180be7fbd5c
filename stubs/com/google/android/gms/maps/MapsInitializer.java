package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the Google Maps SDK's MapsInitializer (the SDK needs Google's servers). The
 * stand-in map needs no set-up, so this only reports success (0).
 */
public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
