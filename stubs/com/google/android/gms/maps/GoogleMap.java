/*
 * Each setter that changes what is drawn invalidates the MapView, which redraws through draw(),
 * and the view hands taps, long presses and layout back to onTap, onLongPress and onLaidOut;
 * screen positions are measured from the centre of the padded area, so padding, zoom and density
 * all shift where markers land.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Google Maps SDK's GoogleMap (the real map is drawn from Google's servers): keeps
 * camera, map type, layers, padding, UI settings and markers, maps screen points to LatLng by Web
 * Mercator and draws itself plainly into its MapView. Camera changes apply at once.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Background per map type (index 0: unknown type). */
    private static final int[] BACKGROUNDS = {Color.GRAY, 0xFFF1EEE6, 0xFF1E3B5A, 0xFFB5CC8E, 0xFF4A3B2A};

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final int[] padding = new int[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraPosition camera;
    private int mapType;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback loadedCallback;

    GoogleMap(MapView view, GoogleMapOptions options) {
        this.view = view;
        camera = options != null && options.camera != null
                ? options.camera : new CameraPosition(new LatLng(0, 0), 0);
        mapType = options != null ? options.mapType : MAP_TYPE_NORMAL;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Applies the update, then calls the camera move listener and then the idle listener. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply.apply(this);
        view.invalidate();
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    /** Same as moveCamera: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The stub stores the flag without any permission check, whereas the SDK's
        // setMyLocationEnabled needs a location permission and throws SecurityException without
        // one.
        myLocationEnabled = enabled;
    }

    /** The stand-in draws no indoor maps. */
    public void setIndoorEnabled(boolean enabled) {
    }

    /** The stand-in draws no buildings. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /** Pixels kept free at each edge; the camera target is the centre of the rest. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * The platform's last known location (GPS, then network, then passive provider) while the
     * my-location layer is on, else null.
     */
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Calls back at once if the view is laid out, otherwise after its next layout. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (view.isLaidOut()) {
            callback.onMapLoaded();
        } else {
            loadedCallback = callback;
        }
    }

    /** Draws the view into a bitmap and hands it over at once. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    void onLaidOut() {
        OnMapLoadedCallback callback = loadedCallback;
        loadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    void onLongPress(float x, float y) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(fromScreen(x, y));
        }
    }

    /** Gives a tap within 24 dp of a marker (the topmost one) to the marker click listener. */
    void onTap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            float[] point = toScreen(markers.get(i).getPosition());
            if (Math.hypot(point[0] - x, point[1] - y) <= 24 * density()) {
                if (markerClickListener != null) {
                    // The listener's boolean is ignored here; in the SDK a false return lets the
                    // default happen, moving the camera to the marker and opening its info window.
                    markerClickListener.onMarkerClick(markers.get(i));
                }
                return;
            }
        }
    }

    CameraPosition fit(LatLngBounds bounds, int pad) {
        // Before layout the SDK throws IllegalStateException for newLatLngBounds because the map
        // size is 0, while this stub goes on with a zero or negative size, which Mercator.fit
        // raises to 1 px, giving a very low zoom.
        return Mercator.fit(bounds, view.getWidth() - padding[0] - padding[2] - 2 * pad,
                view.getHeight() - padding[1] - padding[3] - 2 * pad, density());
    }

    void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUNDS[mapType >= 0 && mapType < BACKGROUNDS.length ? mapType : 0]);
        float density = density();
        paint.setColor(Color.RED);
        for (Marker marker : markers) {
            float[] point = toScreen(marker.getPosition());
            canvas.drawCircle(point[0], point[1], 8 * density, paint);
        }
        boolean dark = mapType == MAP_TYPE_SATELLITE || mapType == MAP_TYPE_HYBRID;
        paint.setColor(dark ? Color.WHITE : Color.BLACK);
        paint.setTextSize(14 * density);
        // The traffic layer is drawn only as the word traffic appended to this caption, not as
        // roads.
        String text = String.format(Locale.US, "%.6f,%.6f z%.2f%s", camera.target.latitude,
                camera.target.longitude, camera.zoom, trafficEnabled ? " traffic" : "");
        canvas.drawText(text, padding[0] + 8 * density, padding[1] + 22 * density, paint);
    }

    private float[] toScreen(LatLng position) {
        double world = Mercator.worldPx(camera.zoom, density());
        double dx = Mercator.x(position.longitude) - Mercator.x(camera.target.longitude);
        dx -= Math.rint(dx); // the shorter way round the world
        double dy = Mercator.y(position.latitude) - Mercator.y(camera.target.latitude);
        return new float[] {(float) (centreX() + dx * world), (float) (centreY() + dy * world)};
    }

    private LatLng fromScreen(float x, float y) {
        double world = Mercator.worldPx(camera.zoom, density());
        double wx = Mercator.x(camera.target.longitude) + (x - centreX()) / world;
        double wy = Mercator.y(camera.target.latitude) + (y - centreY()) / world;
        return Mercator.toLatLng(wx, Math.max(0, Math.min(1, wy)));
    }

    private float centreX() {
        return padding[0] + (view.getWidth() - padding[0] - padding[2]) / 2f;
    }

    private float centreY() {
        return padding[1] + (view.getHeight() - padding[1] - padding[3]) / 2f;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }
}
