/*
 * Shares a location as plain text through the system share chooser, as a title, formatted
 * coordinates and a map search link.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

public class SelectedLocationHelper {

    public static void share(Activity context, String markerTitle, LatLng latLng){
        // Without coordinates nothing is shared.
        if (latLng == null) return;
        // For latitude 48.1 and longitude 11.5 this gives query=48.1,11.5, a Google Maps search
        // for that point.
        String googleMapsUrl = "https://www.google.com/maps/search/?api=1&query="+
                latLng.latitude+","+ latLng.longitude;
        String message = markerTitle+"\n"+MapHelper.getFormattedLatLonCoords(latLng)+"\n"+googleMapsUrl+
                "\n - shared via Maps on Chromecast";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share in..."));
    }

}
