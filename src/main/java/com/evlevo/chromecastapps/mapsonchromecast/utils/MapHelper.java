/*
 * Keeps map settings in an Activity's private preferences and builds GoogleMapOptions from them or
 * from a live map. saveLastUsedMapOptions writes the last camera target and zoom, and
 * getLastSavedMapOptions reads them back. Map type, scale and traffic each have their own getter
 * and saver under separate keys. Activity.getPreferences opens a file tied to that Activity's
 * class, so values saved through one Activity class are read back only through the same class.
 * Both option builders end with appendStaticMapOptions, and the file also formats coordinates and
 * compares marker positions.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * this class provides some helper methods for storing the last used map options for some restore
 * and some static helper methods
 */

public class MapHelper
{
    /**
     * A public default for callers; the restore path below uses its own fallback zoom of 3.5
     * instead.
     */
    public static final    float DEFAULT_ZOOM_LEVEL         = 16.0f;

    private static final String SHAREDPREF_MAP_LAST_POS_LAT = "mapsLastPosLat";
    private static final String SHAREDPREF_MAP_LAST_POS_LON = "mapsLastPosLon";
    private static final String SHAREDPREF_MAP_LAST_POS_ZOOM = "mapsLastPoszoom";



    public static GoogleMapOptions getLastSavedMapOptions( Activity forMainAct)
    {
        SharedPreferences sharedPref = forMainAct.getPreferences(Context.MODE_PRIVATE);
        // Each key falls back on its own, so these defaults apply per value until something has
        // been saved.
        float lastPosLat =      sharedPref.getFloat(SHAREDPREF_MAP_LAST_POS_LAT, 38.9270f);
        float lastPosLon =      sharedPref.getFloat(SHAREDPREF_MAP_LAST_POS_LON, -99.3728f);
        float lastPosZoom = sharedPref.getFloat(SHAREDPREF_MAP_LAST_POS_ZOOM, 3.5f);

        CameraPosition camPos = new CameraPosition.Builder()
                //38.9270 US
                .target( new LatLng(lastPosLat, lastPosLon) )      // Sets the center of the map
                .zoom(lastPosZoom)                   // Sets the zoom
                .build();

        GoogleMapOptions options = new GoogleMapOptions();
        options.camera( camPos);

        // The restored options carry the camera only, not the map type, which is restored
        // separately through getSavedMapType.
        appendStaticMapOptions(options);

        return options;
    }

    public static void saveLastUsedMapOptions( @Nullable Activity refAct , GoogleMapOptions options )
    {

        if ( refAct == null)
        {
            // A null refAct falls back to MainActivity.getLastInstance(). If that is also null, or
            // options is null, nothing is saved.
            refAct = MainActivity.getLastInstance();
        }

        if ( refAct == null )
            return;

        if ( options == null)
            return;

        SharedPreferences sharedPref = refAct.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Doubles are narrowed to float, which keeps about seven significant digits: a latitude of
        // 47.123456789 comes back as roughly 47.12346.
        editor.putFloat(SHAREDPREF_MAP_LAST_POS_LAT, (float) options.getCamera().target.latitude);
        editor.putFloat(SHAREDPREF_MAP_LAST_POS_LON, (float) options.getCamera().target.longitude);
        editor.putFloat(SHAREDPREF_MAP_LAST_POS_ZOOM, options.getCamera().zoom);
        // apply() writes to disk asynchronously, but reads from the same preferences see the new
        // values at once.
        editor.apply();

    }


    /**
     * this methods applies some settings to the assigned map, the basic map options
     */
    public static void initMapWithDefaultParams(GoogleMap map, Context context)
    {

        // ------------------------------------------
        // some generic parts
        map.setIndoorEnabled(false);
        map.setBuildingsEnabled(false);

        // Either fine or coarse location permission, checked on MainActivity.getLastInstance(), is
        // enough to turn on the my-location layer. Without either, setMyLocationEnabled is not
        // called, which avoids its SecurityException.
        if( ActivityCompat.checkSelfPermission(MainActivity.getLastInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(MainActivity.getLastInstance(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if ( !map.isMyLocationEnabled() )
            {
                map.setMyLocationEnabled(true);
            }

        }

        // The location layer stays on, but its built-in button is hidden.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(true);

        // ---
        map.setPadding(0, 180, 0, 0);

    }

    //
    // M A P    T Y P E
    //

    public static int getSavedMapType(Activity mainAct)
    {
        SharedPreferences sharedPref = mainAct.getPreferences(Context.MODE_PRIVATE);
        // With nothing saved, the hybrid type is returned.
        return sharedPref.getInt(SHAREDPREF_KEY_LAST_USED_MAPTYPE, GoogleMap.MAP_TYPE_HYBRID);
    }

    public static void saveSelectedMapType(Activity mainAct, int mapType )
    {
        SharedPreferences sharedPref = mainAct.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The int is stored as given, without checking that it is a GoogleMap type constant.
        editor.putInt(SHAREDPREF_KEY_LAST_USED_MAPTYPE, mapType);
        editor.apply();
    }

    /**
     * These keys are declared after the methods that use them; as static final String constants,
     * their order in the class does not matter.
     */
    private static final String SHAREDPREF_KEY_LAST_USED_MAPTYPE = "lastUsedMapType";


    //
    // S H O W    S C A L E
    //
    public static boolean getSavedShowScale(Activity mainAct)
    {
        SharedPreferences sharedPref = mainAct.getPreferences(Context.MODE_PRIVATE);
        // Scale display is off by default until a value is saved; traffic below behaves the same
        // way.
        return sharedPref.getBoolean(SHAREDPREF_KEY_SHOW_MAP_SCALE, false);
    }

    public static void saveShowScale(Activity mainAct, boolean wantsScale )
    {
        SharedPreferences sharedPref = mainAct.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SHAREDPREF_KEY_SHOW_MAP_SCALE, wantsScale);
        editor.apply();
    }

    private static final String SHAREDPREF_KEY_SHOW_MAP_SCALE = "showMapScale";

    //
    // S H O W    T R A F F I C
    //
    public static boolean getSavedShowTraffic(Activity mainAct)
    {
        SharedPreferences sharedPref = mainAct.getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getBoolean(SHAREDPREF_KEY_SHOW_TRAFFIC, false);
    }

    public static void saveShowTraffic(Activity mainAct, boolean wantsTraffic )
    {
        SharedPreferences sharedPref = mainAct.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SHAREDPREF_KEY_SHOW_TRAFFIC, wantsTraffic);
        editor.apply();
    }

    private static final String SHAREDPREF_KEY_SHOW_TRAFFIC = "showTraffic";

    public static GoogleMapOptions getMapOptionsFromMap( GoogleMap map )
    {
        GoogleMapOptions opts = new GoogleMapOptions();
        // Takes the live camera position and map type, so unlike getLastSavedMapOptions the result
        // also sets the map type.
        opts.camera(map.getCameraPosition());
        opts.mapType(map.getMapType());
        appendStaticMapOptions(opts);
        return opts;
    }


    /**
     *  static options that are always the same
     */
    private static void appendStaticMapOptions ( GoogleMapOptions opts)
    {
        opts.rotateGesturesEnabled(true);
        opts.ambientEnabled(false);
        opts.compassEnabled(true);
        opts.tiltGesturesEnabled(false);
    }


    /**
     * ignores all markers information but only compares the location.
     *
     * @param marker1    if null then={@code false} is returned
     * @param marker2    if null then={@code false} is returned
     */
    public static boolean isTwoMarkersEqual(MarkerOptions marker1, MarkerOptions marker2)
    {
        if ( marker1 == null || marker2 == null )
        {
            return false;
        }

        double difLat = Math.abs(marker1.getPosition().latitude - marker2.getPosition().latitude);
        double difLon = Math.abs(marker1.getPosition().longitude - marker2.getPosition().longitude);
        // Compares the sum of the absolute differences, in degrees, with 1e-9. Differences of
        // 4e-10 in latitude and 5e-10 in longitude sum to 9e-10 and count as equal; 6e-10 in each
        // sums to 1.2e-9 and does not.
        return ( (difLat + difLon) < 0.000000001 );
    }

    public static String getFormattedLatLonCoords(@Nullable LatLng ll)
    {
        // A null position gives an empty string, not "null".
        if ( ll == null)
            return "";

        // Latitude comes first, joined by a comma without a space: (47.5, 8.25) gives
        // "47.500000,8.250000".
        return getFormattedCoordValue(ll.latitude) + "," + getFormattedCoordValue(ll.longitude);
    }


    private static  String getFormattedCoordValue (double val)
    {
        // Always six decimals and at least one integer digit: 47.5 becomes "47.500000" and
        // -0.1234567 becomes "-0.123457". The decimal separator is always a point, in any locale.
        DecimalFormat doubleFormatter = new DecimalFormat("#0.000000", DecimalFormatSymbols.getInstance(Locale.US));
        return doubleFormatter.format(val);
    }

}
