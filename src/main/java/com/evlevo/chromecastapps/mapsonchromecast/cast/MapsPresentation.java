/*
 * Shows a Google map on a cast display behind a timed splash screen, and applies map state sent
 * from the phone side. onCreate starts the splash animations, sets up the MapView and requests the
 * map asynchronously. When the map is ready, onMapReady applies the defaults, then any pending
 * static MapProperties, then the saved traffic setting, and keeps the scale bar in step with the
 * camera. updateMap, clearMarkers and refreshShowMyLocation do nothing until that callback has
 * stored the map. lastMarker records the marker drawn last, so repeated updates carrying the same
 * marker do not clear and redraw the map.
 */
package com.evlevo.chromecastapps.mapsonchromecast.cast;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.cast.CastPresentation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.MapsOnChromeCastApplication;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.MapControllerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.models.MapProperties;
import com.evlevo.chromecastapps.mapsonchromecast.utils.MapHelper;

public class MapsPresentation extends CastPresentation {
    /**
     * Null until onMapReady runs, which is why each method that touches the map checks it first.
     */
    private GoogleMap myMap;
    private MapScaleView scaleView;
    private RelativeLayout scaleViewHolderRellay;
    /**
     * Static, so a value set before this presentation exists is shared by every instance and read
     * by whichever onMapReady runs next.
     */
    private static MapProperties originalMapProperties = null; // applied to the map once it is ready
    /**
     * Null means no marker is drawn by updateMap; compared with incoming markers through
     * MapHelper.isTwoMarkersEqual.
     */
    private MarkerOptions lastMarker = null;

    public MapsPresentation(Context context, Display display) {
        super(context, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_remote_display_view);

        scaleView = findViewById(R.id.scaleView);
        scaleViewHolderRellay = findViewById(R.id.rellay_scalebar);
        // Logo and title start invisible while the splash layer is visible, so the delayed
        // runnables below can reveal them with a fade.
        final ImageView iv_logo = findViewById(R.id.iv_logo);
        iv_logo.setVisibility(View.INVISIBLE);
        final TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.INVISIBLE);
        final RelativeLayout rellay_splash = findViewById(R.id.rellay_splash);
        rellay_splash.setVisibility(View.VISIBLE);

        // Three runnables on a Handler for the current thread's looper form the splash timeline:
        // logo at 1000 ms, title at 1500 ms animating for 800 ms, and splash fade out at 3500 ms
        // lasting 500 ms, so it ends about 4000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_logo.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).playOn(findViewById(R.id.iv_logo));
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_title.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInDown).duration(800).playOn(findViewById(R.id.tv_title));
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.FadeOut).duration(500).playOn(findViewById(R.id.rellay_splash));
            }
        }, 3500);

        MapView myMapView = findViewById(R.id.map_view);
        // The Maps API is initialized here, before the MapView is used.
        MapsInitializer.initialize(getContext());
        // A MapView only draws when its host lifecycle calls are forwarded, so onCreate and
        // onResume are called here by hand, and onPause and onDestroy in onStop.
        myMapView.onCreate(savedInstanceState);
        myMapView.onResume();
        myMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                myMap = mMap;
                MapHelper.initMapWithDefaultParams(myMap, getContext());
                // Padding is in pixels (left, top, right, bottom), so the map's UI and camera
                // centre shift 28 px inward from the left and top edges only.
                myMap.setPadding(28, 28, 0, 0);
                // updateMap returns early while myMap is null, so properties set before the map
                // was ready are applied here instead.
                if (originalMapProperties != null) {
                    updateMap(originalMapProperties);
                }
                // Runs after updateMap, so the saved traffic setting overrides the traffic flag in
                // originalMapProperties.
                myMap.setTrafficEnabled(MapHelper.getSavedShowTraffic(MainActivity.getLastInstance()));
                // Ground scale depends on both zoom and latitude, so the scale bar is recomputed
                // from the camera target on every move and again when the camera settles.
                myMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        if (scaleView != null) {
                            scaleView.update(myMap.getCameraPosition().zoom, myMap.getCameraPosition().target.latitude);
                        }
                    }
                });
                myMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        if (scaleView != null) {
                            scaleView.update(myMap.getCameraPosition().zoom, myMap.getCameraPosition().target.latitude);
                        }
                    }
                });
            }
        });

        // Only an explicit FALSE premium flag changes the watermark; a null flag leaves it as it
        // is. isOldVersion true hides it, otherwise it is shown.
        if (MainActivity.getLastInstance() != null) {
            if (Boolean.FALSE.equals(MainActivity.getLastInstance().getPremiumAccessGranted()))
            {
                if(MapsOnChromeCastApplication.get().isOldVersion())
                    MainActivity.getLastInstance().setWatermarkVisible(false);
                else
                    MainActivity.getLastInstance().setWatermarkVisible(true);
            }

        }


    }
    /**
     * Only stores the value; the map already on screen is not changed until the next onMapReady.
     */
    public static void setOriginalMapProperties(MapProperties originalMapProperties) {
        MapsPresentation.originalMapProperties = originalMapProperties;
    }

    /**
     * findViewById returns null if the layout has no such view, and the method then returns
     * without change.
     */
    public void setWatermarkVisible(boolean visible){
        TextView tv_free_version_sign = findViewById(R.id.tv_free_version_sign);
        if(tv_free_version_sign == null)
            return;

        tv_free_version_sign.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Applies the fields in order: scale bar, traffic, camera, map type, then marker. A null map
     * or null properties drops the update silently.
     */
    public void updateMap(MapProperties mapPropertiesObject) {

        if (myMap == null) {
            return;
        }

        if (mapPropertiesObject == null) {
            return;
        }

        if (scaleViewHolderRellay != null) {
            // only touch the visibility when it actually changes
            int scaleVisibility = mapPropertiesObject.isShowScale() ? View.VISIBLE : View.GONE;
            if (scaleViewHolderRellay.getVisibility() != scaleVisibility) {
                scaleViewHolderRellay.setVisibility(scaleVisibility);
            }
        }

        // Setters are called only when the value differs, to skip redundant map work on frequent
        // updates.
        if (myMap.isTrafficEnabled() != mapPropertiesObject.isShowTraffic()) {
            myMap.setTrafficEnabled(mapPropertiesObject.isShowTraffic());
        }

        //update position
        myMap.moveCamera(CameraUpdateFactory.newCameraPosition(mapPropertiesObject.getCamPos()));

        if (mapPropertiesObject.getMapType() != myMap.getMapType()) {
            myMap.setMapType(mapPropertiesObject.getMapType());
        }

        // A null marker means no marker: clear removes everything drawn on the map, and lastMarker
        // is reset to match.
        if(mapPropertiesObject.getMarkerOptions() == null)
        {
            myMap.clear();
            lastMarker = null;
            return;
        }

        // Clearing before adding leaves at most one marker drawn by this method; an unchanged
        // marker is not redrawn.
        if(!MapHelper.isTwoMarkersEqual(lastMarker,mapPropertiesObject.getMarkerOptions())) {
            myMap.clear();
            myMap.addMarker(mapPropertiesObject.getMarkerOptions());
            lastMarker = mapPropertiesObject.getMarkerOptions();
        }


    }

    public void refreshShowMyLocation(boolean showMyLocation) {
        // Either fine or coarse location permission, checked against MainActivity's last instance,
        // is enough; without one, the request is ignored and no SecurityException is raised.
        if (ActivityCompat.checkSelfPermission(MainActivity.getLastInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MainActivity.getLastInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if(myMap != null) {
                myMap.setMyLocationEnabled(showMyLocation);
            }

        }
    }

    public void clearMarkers()
    {
        if(myMap == null)
            return;

        myMap.clear();
        // Resetting lastMarker makes the next updateMap redraw a marker even if it equals the one
        // just cleared.
        lastMarker = null;
    }

    /**
     * Called when the presentation is dismissed; a new presentation is made for the next cast.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Pause and destroy are forwarded to the same MapView that had onCreate and onResume
        // forwarded in onCreate.
        MapView myMapView = findViewById(R.id.map_view);
        myMapView.onPause();
        myMapView.onDestroy();
    }

    @Override
    public void onBackPressed(){

        // Back first tries to hide the marker through the controller fragment; if hideMarker
        // returns true, the press is consumed there.
        if(MapControllerFragment.getInstance() != null) {
            if(MapControllerFragment.getInstance().hideMarker())
                return;
        }

        if(MainActivity.getLastInstance() != null) {
            try {
                // Otherwise the press is passed to the phone activity, and any exception from it
                // is logged instead of propagating.
                MainActivity.getLastInstance().onBackPressed();
            }
            catch (Exception e){
                Log.e("Presentation","NPE onBackPressed" + e.toString());
            }
        }
    }

}
