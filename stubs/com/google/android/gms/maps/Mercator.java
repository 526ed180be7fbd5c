package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Web Mercator math shared by the stand-ins of the Google Maps SDK (which draws map tiles served
 * by Google and cannot run here). World coordinates are fractions 0..1 of the world; the world is
 * 256 dp wide at zoom 0.
 */
final class Mercator {
    static final double TILE_DP = 256;

    static double x(double lng) {
        return (lng + 180) / 360;
    }

    static double y(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng toLatLng(double x, double y) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    /** World width in pixels at the given zoom. */
    static double worldPx(float zoom, float density) {
        return TILE_DP * density * Math.pow(2, zoom);
    }

    /** The camera showing bounds centred in a w x h px area at the largest zoom that fits (0..21). */
    static CameraPosition fit(LatLngBounds bounds, double w, double h, float density) {
        double west = x(bounds.southwest.longitude);
        double dx = x(bounds.northeast.longitude) - west;
        if (dx < 0) {
            dx += 1;
        }
        double north = y(bounds.northeast.latitude);
        double dy = y(bounds.southwest.latitude) - north;
        double scale = Math.min(Math.max(1, w) / dx, Math.max(1, h) / dy) / (TILE_DP * density);
        float zoom = (float) Math.max(0, Math.min(21, Math.log(scale) / Math.log(2)));
        return new CameraPosition(toLatLng(west + dx / 2, north + dy / 2), zoom);
    }
}
