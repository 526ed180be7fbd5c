/*
 * Robolectric tests of the map controller screen. Each test launches MainActivity through
 * TestSupport.launch and takes the MapControllerFragment singleton it creates. The tests then
 * drive the real views with touches, the search field, the settings popup and the location button.
 * They check markers on the map, the camera, saved preferences and the selected-place card. After
 * each test, tearDown unwinds the fragment's selection and then takes the activity through pause,
 * stop and destroy.
 */
package com.evlevo.chromecastapps.mapsonchromecast;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevo.chromecastapps.mapsonchromecast.fragments.MapControllerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.models.MapProperties;
import com.evlevo.chromecastapps.mapsonchromecast.utils.MapHelper;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapControllerTest {

    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private MapControllerFragment f;

    @Before
    public void setUp() {
        controller = TestSupport.launch();
        a = controller.get();
        f = MapControllerFragment.getInstance();
    }

    @After
    public void tearDown() {
        // hideMarker steps back one level per call and returns false once nothing is left.
        // longPressSelectsPoint shows the order: first the card is hidden, then the marker is
        // removed. Looping until false empties both, whatever a test left.
        while (f.hideMarker()) {
        }
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call clicks the settings button again and takes the newest popup, so every click on a
     * row gets a freshly opened popup.
     */
    private View popup() {
        a.findViewById(R.id.bt_settings).performClick();
        PopupWindow window = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void longPressSelectsPoint() throws Exception {
        View map = ((ViewGroup) a.findViewById(R.id.container_maps)).getChildAt(0);
        float x = map.getWidth() / 2f;
        // 180 + (h - 180) / 2 is the middle of the map area below its 180 px top padding, the same
        // point as 90 + h/2. With h = 800 it gives 490. The point is the camera target, so the
        // marker lands on the start position.
        float y = 180 + (map.getHeight() - 180) / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock 2 s between DOWN and UP, with the UP event time taken afterwards,
        // makes the gesture a long press rather than a tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));

        LatLng p = TestSupport.markers(f.getMap()).get(0).getPosition();
        assertEquals(1, TestSupport.markers(f.getMap()).size());
        assertEquals(38.927, p.latitude, 0.05);
        assertEquals(-99.3728, p.longitude, 0.05);
        String coords = MapHelper.getFormattedLatLonCoords(p);
        assertEquals(coords, text(R.id.place_autocomplete_search_input));
        assertTrue(a.findViewById(R.id.tv_selectedcard_title).isShown());
        assertEquals("Selected location", text(R.id.tv_selectedcard_title));
        assertEquals(coords, text(R.id.tv_selectedcard_location));

        // The first hideMarker only hides the card and keeps the marker. The second removes the
        // marker and clears the search text. The third finds nothing and returns false.
        assertTrue(f.hideMarker());
        assertFalse(a.findViewById(R.id.tv_selectedcard_title).isShown());
        assertEquals(1, TestSupport.markers(f.getMap()).size());
        assertTrue(f.hideMarker());
        assertEquals(0, TestSupport.markers(f.getMap()).size());
        assertEquals("", text(R.id.place_autocomplete_search_input));
        assertFalse(f.hideMarker());
    }

    @Test
    public void searchSelectsPlace() throws Exception {
        EditText search = a.findViewById(R.id.place_autocomplete_search_input);
        // Typed "lat, lon" text is taken as coordinates. The card title keeps the raw text, while
        // the search field is rewritten as six decimals with no space.
        search.setText("48.8584, 2.2945");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        TestSupport.assertAt(48.8584, 2.2945, TestSupport.markers(f.getMap()).get(0).getPosition());
        CameraPosition cam = f.getMap().getCameraPosition();
        assertEquals(48.8584, cam.target.latitude, 0.001);
        assertEquals(2.2945, cam.target.longitude, 0.001);
        assertTrue(cam.zoom > 10);
        assertEquals("48.8584, 2.2945", text(R.id.tv_selectedcard_title));
        assertEquals("48.858400,2.294500", text(R.id.place_autocomplete_search_input));

        // The autocomplete widget's PlaceSelectionListener is read by reflection from the
        // fragment's placeAutoComplete field. This lets the test feed a Place directly. A null
        // viewport still moves the marker and the camera to the place's LatLng, and the card title
        // is taken from getName.
        PlaceSelectionListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(f, "placeAutoComplete"), "listener");
        listener.onPlaceSelected(new Place() {
            public String getId() { return "square"; }
            public CharSequence getName() { return "Square"; }
            public CharSequence getAddress() { return "Main Square"; }
            public LatLng getLatLng() { return new LatLng(10, 20); }
            public LatLngBounds getViewport() { return null; }
        });
        TestSupport.assertAt(10, 20, TestSupport.markers(f.getMap()).get(0).getPosition());
        TestSupport.assertAt(10, 20, f.getMap().getCameraPosition().target);
        assertEquals("Square", text(R.id.tv_selectedcard_title));
    }

    @Test
    public void settingsPopupAppliesAndSaves() {
        // Row order matches the GoogleMap type constants: NORMAL 1, SATELLITE 2, TERRAIN 3, HYBRID
        // 4. So the loop index is both the expected live map type and the saved value.
        int[] rows = {R.id.linlay_default, R.id.linlay_satellite, R.id.linlay_terrain, R.id.linlay_hybrid};
        for (int type = 1; type <= 4; type++) {
            popup().findViewById(rows[type - 1]).performClick();
            assertEquals(type, f.getMap().getMapType());
            assertEquals(type, MapHelper.getSavedMapType(a));
        }
        popup().findViewById(R.id.sw_showmapscale).performClick();
        assertTrue(MapHelper.getSavedShowScale(a));
        assertTrue(f.isScaleShowingNeeded());
        assertTrue(a.findViewById(R.id.rellay_scalebar).isShown());
    }

    @Test
    public void myLocation() {
        // Without the permission, the button only asks for ACCESS_FINE_LOCATION.
        a.findViewById(R.id.fab_device_location).performClick();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand because Robolectric shows no permission dialog. With no
        // last known location yet, the result is the error_location_provider snackbar.
        a.onRequestPermissionsResult(2132, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        TextView bar = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(a.getString(R.string.error_location_provider), bar.getText().toString());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.4979);
        fix.setLongitude(19.0402);
        // Once a GPS last-known fix exists, the same button moves the camera straight to it at
        // zoom 19.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        a.findViewById(R.id.fab_device_location).performClick();
        CameraPosition cam = f.getMap().getCameraPosition();
        TestSupport.assertAt(47.4979, 19.0402, cam.target);
        assertEquals(19f, cam.zoom, 0);
    }

    @Test
    public void cameraSurvivesRestart() {
        f.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.5, 19.04), 12));
        MapHelper.saveShowTraffic(a, true);
        // launch clears the fragment singleton, so the relaunched map must restore the camera and
        // traffic from stored state, not from the old instance.
        controller.pause().stop().destroy();
        controller = TestSupport.launch();
        assertTrue(MapControllerFragment.getInstance().isTrafficShowingNeeded());
        assertTrue(MapControllerFragment.getInstance().getMap().isTrafficEnabled());
        CameraPosition cam = MapControllerFragment.getInstance().getMap().getCameraPosition();
        assertEquals(47.5, cam.target.latitude, 1e-5);
        assertEquals(19.04, cam.target.longitude, 1e-5);
        assertEquals(12f, cam.zoom, 0);
    }

    @Test
    public void rules() {
        GoogleMap map = f.getMap();
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        // A null point gives no MarkerOptions. The camera position is the map's own object, as
        // assertSame checks, and the map type is copied.
        MapProperties none = MapProperties.extractFromMap(map, null, true, false);
        assertNull(none.getMarkerOptions());
        assertSame(map.getCameraPosition(), none.getCamPos());
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, none.getMapType());
        LatLng p = new LatLng(1, 2);
        MapProperties one = MapProperties.extractFromMap(map, p, false, true);
        assertSame(p, one.getMarkerOptions().getPosition());

        MarkerOptions m = new MarkerOptions().position(p);
        // Equality is false whenever either side is null, even both. The coordinate tolerance lies
        // between 4e-10, which counts as equal, and 6e-10, which does not.
        assertFalse(MapHelper.isTwoMarkersEqual(m, null));
        assertFalse(MapHelper.isTwoMarkersEqual(null, null));
        assertTrue(MapHelper.isTwoMarkersEqual(m, new MarkerOptions().position(new LatLng(1 + 4e-10, 2 + 4e-10))));
        assertFalse(MapHelper.isTwoMarkersEqual(m, new MarkerOptions().position(new LatLng(1 + 6e-10, 2 + 6e-10))));

        // Coordinates are rounded to six decimals, so -0.1234567 becomes -0.123457, and joined by
        // a comma with no space. A null LatLng gives "".
        assertEquals("47.500000,-0.123457", MapHelper.getFormattedLatLonCoords(new LatLng(47.5, -0.1234567)));
        assertEquals("", MapHelper.getFormattedLatLonCoords(null));
        Locale before = Locale.getDefault();
        // Germany's locale uses a decimal comma, yet the output keeps dots. The old default is
        // restored before the assert so a failure cannot leak the locale into later tests.
        Locale.setDefault(Locale.GERMANY);
        String german = MapHelper.getFormattedLatLonCoords(new LatLng(47.5, -0.1234567));
        Locale.setDefault(before);
        assertEquals("47.500000,-0.123457", german);
    }
}
