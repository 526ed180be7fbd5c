/*
 * Wires the floating my-location button and decides, on each press, whether to request location
 * permission or call the subclass hooks setMyLocationEnabled and showMyLocation.
 */
package com.evlevo.chromecastapps.mapsonchromecast.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.R;

public abstract class MyLocationHandlerFragment extends BaseFragment {

    /**
     * Request code sent with the permission request; the activity's permission result callback
     * receives it back.
     */
    public static final int PERMISSIONS_REQUEST_ACCESS_LOCATION = 2132;


    /**
     * Expects a view that contains the location button, so it must be called after inflation.
     */
    protected void initMyLocationHandlerControllers(View container) {
        FloatingActionButton myLocationFAB = container.findViewById(R.id.fab_device_location);
        myLocationFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyLocationButtonClicked();
            }
        });
    }

    abstract void setMyLocationEnabled(boolean newState);
    abstract void showMyLocation();

    public void onMyLocationButtonClicked() {
        // Asks only for fine location, and only when neither fine nor coarse is granted; with
        // either granted, the layer is enabled before the camera moves.
        if (ActivityCompat.checkSelfPermission(MainActivity.getLastInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(MainActivity.getLastInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivity.getLastInstance(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_LOCATION);

        } else {
            setMyLocationEnabled(true);
            showMyLocation();
        }
    }

}
