/*
 * Logs app usage events to Firebase Analytics through one shared FAHelper instance. getInstance
 * lazily builds that instance from MainActivity.getLastInstance(). newInstance always replaces it
 * with one bound to the given Activity, so later getInstance calls return the replacement. Each
 * log method takes a fixed event name from the nested EventKeys class, or a standard Firebase
 * event for checkout. It either logs that name with no parameters or first packs the relevant
 * values into a Bundle. Parameter names such as lat, lon and name are string literals inside each
 * method, so the same key is spelled out separately in several places.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoriteLocation;

/**
 * this helper class is used to simplify the logging of Firebase Analytics Events
 */

public class FAHelper
{
    /**
     * Set once in the constructor and used by every log method; it is never reassigned.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static shared instance: getInstance fills it only while it is null, and newInstance
     * overwrites it every time.
     */
    private static FAHelper ourInstance;

    public static FAHelper getInstance ()
    {
        // Only a call made while no instance exists builds one. Every later call returns the
        // cached object, even if MainActivity has since been recreated.
        if ( ourInstance == null)
        {
            ourInstance = new FAHelper(MainActivity.getLastInstance());
        }
        return ourInstance;
    }

    public static FAHelper newInstance ( Activity act)
    {
        // Replaces any existing instance unconditionally, so the helper is rebound to the given
        // Activity instead of the one from MainActivity.getLastInstance().
        ourInstance = new FAHelper(act);
        return ourInstance;
    }



    private FAHelper(Activity act)
    {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance( act);
    }


    // ---------------------------------------------------------------------------------
    // helper methods

    public void logMainActivityOnResume ()
    {
        // Events without parameters pass null as the Bundle, which FirebaseAnalytics.logEvent
        // accepts.
        mFirebaseAnalytics.logEvent(EventKeys.MAIN_ONRESUME, null);
    }

    public void logMainActivityOnPause ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.MAIN_ONPAUSE, null);
    }

    public void searchForLocation (Place place)
    {
        Bundle b = new Bundle();
        // getName() returns a CharSequence, hence toString(). The coordinates are logged as two
        // separate doubles rather than one formatted string.
        b.putString( "place_name", place.getName().toString());
        b.putString("place_id", place.getId());
        b.putDouble("place_lat", place.getLatLng().latitude );
        b.putDouble("place_lon", place.getLatLng().longitude);
        mFirebaseAnalytics.logEvent(EventKeys.PLACE_SELECTED, b);
    }

    public void logProButtonDialogOpened ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.PRO_FEATURES_DIALOG_OPENED, null);
    }

    public void logProButtonDialogDismissed ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.PRO_FEATURES_DIALOG_DISMISSED, null);
    }

    public void logProButtonDialogCancelled ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.PRO_FEATURES_DIALOG_CANCELED, null);
    }
    public void logCheckoutDialogOpened ()
    {
        // Uses Firebase's predefined BEGIN_CHECKOUT event name instead of an EventKeys constant.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null);
    }

    public void logCastStarted (CastDevice dev)
    {
        // A null device still logs CAST_STARTED, only without the device_version, device_name and
        // device_model parameters.
        if ( dev == null)
        {
            mFirebaseAnalytics.logEvent(EventKeys.CAST_STARTED, null);
        }
        else
        {
            Bundle b = new Bundle();
            b.putString("device_version", dev.getDeviceVersion());
            b.putString("device_name", dev.getFriendlyName());
            b.putString("device_model", dev.getModelName());
            mFirebaseAnalytics.logEvent(EventKeys.CAST_STARTED, b);
        }

    }

    public void logCastStopped (CastDevice dev)
    {
        // Mirrors logCastStarted: the same three device parameters, or none when dev is null.
        if ( dev == null)
        {
            mFirebaseAnalytics.logEvent(EventKeys.CAST_STOPPED, null);
        }
        else
        {
            Bundle b = new Bundle();
            b.putString("device_version",dev.getDeviceVersion());
            b.putString("device_name",dev.getFriendlyName());
            b.putString("device_model",dev.getModelName());
            mFirebaseAnalytics.logEvent(EventKeys.CAST_STOPPED, b);
        }
    }

    public void logFeedbackDialogShow ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.FEEDBACK_DIALOG_SHOW, null);
    }
    public void logFeedbackDialogDismissed (boolean dontAskAgain)
    {
        Bundle b = new Bundle();
        // The flag is logged as a boolean parameter, so dismissals can be split by whether
        // dontAskAgain was set.
        b.putBoolean("dont_ask_again"  , dontAskAgain);
        mFirebaseAnalytics.logEvent(EventKeys.FEEDBACK_DIALOG_DISMISS, b);
    }

    public void logFeedbackRateTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.FEEDBACK_RATE_TAPPED, null);
    }

    public void logFeedbackFeedbackTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.FEEDBACK_FEEDBACK_TAPPED, null);
    }


    public void logBottomBarMapTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.BOTTOMBARNAV_MAP_TAPPED, null);
    }

    public void logBottomBarAboutTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.BOTTOMBARNAV_ABOUT_TAPPED, null);
    }

    public void logAboutContactUsTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.ABOUT_CONTACT_US_TAPPED, null);
    }

    public void logAboutRateUsTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.ABOUT_RATE_US_TAPPED, null);
    }

    public void logAboutOtherAppsTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.ABOUT_OTHER_APPS_TAPPED, null);
    }

    public void logOtherAppClicked (String appName)
    {
        Bundle b = new Bundle();
        // appName goes into the Bundle as given, including null.
        b.putString("app_name", appName);
        mFirebaseAnalytics.logEvent(EventKeys.OTHER_APP_CLICKED, b);
    }

    public void logNotificationTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.NOTIFICATION_TAPPED, null);
    }
    public void logNotificationCloseButtonTapped ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.NOTIFICATION_CLOSE, null);
    }

    public void settingsOpened ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.SETTINGS_OPEN, null);
    }

    public void settingsClosed ()
    {
        mFirebaseAnalytics.logEvent(EventKeys.SETTINGS_CLOSE, null);
    }

    public void settingsMaptypeSelected (int selectedMapType)
    {
        // Stays "none" for any value other than the four GoogleMap types handled below;
        // GoogleMap.MAP_TYPE_NONE, for example, is logged as "none".
        String mapType = "none";
        switch (selectedMapType)
        {
            case GoogleMap.MAP_TYPE_HYBRID:
                mapType = "hybrid";
                break;

            case GoogleMap.MAP_TYPE_NORMAL:
                // MAP_TYPE_NORMAL is logged under the name roadmap, not normal.
                mapType = "roadmap";
                break;

            case GoogleMap.MAP_TYPE_SATELLITE:
                mapType = "satellite";

                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                mapType = "terrain";

                break;
        }
        Bundle b = new Bundle();
        b.putString("maptype", mapType);
        mFirebaseAnalytics.logEvent(EventKeys.SETTINGS_MAP_TYPE_SELECT, b);
    }
    public void settingsShowScaleChange (boolean showScale)
    {
        Bundle b = new Bundle();
        b.putBoolean("show_scale_on_map", showScale);
        mFirebaseAnalytics.logEvent(EventKeys.SETTINGS_SHOW_SCALE_CHANGE, b);
    }
    public void settingsShowTrafficChange (boolean showTraffic)
    {
        Bundle b = new Bundle();
        b.putBoolean("show_traffic_on_map", showTraffic);
        mFirebaseAnalytics.logEvent(EventKeys.SETTINGS_SHOW_TRAFFIC_CHANGE, b);
    }

    public void mapLongClicked (LatLng ll)
    {
        Bundle b = new Bundle();
        b.putDouble("lat" , ll.latitude);
        b.putDouble("lon" , ll.longitude);
        mFirebaseAnalytics.logEvent(EventKeys.MAP_LONG_CLICK, b);
    }
    public void mapMarkerClicked (LatLng ll)
    {
        Bundle b = new Bundle();
        b.putDouble("lat" , ll.latitude);
        b.putDouble("lon" , ll.longitude);
        mFirebaseAnalytics.logEvent(EventKeys.MAP_MARKER_CLICK, b);
    }
    public void onMapMoved (LatLng pos , float zoom)
    {
        Bundle b = new Bundle();
        b.putDouble("lat" , pos.latitude);
        b.putDouble("lon" , pos.longitude);
        // The float zoom is widened to double: 16.5f is logged as exactly 16.5, but 3.7f shows up
        // as about 3.700000047683716.
        b.putDouble("zoom" , zoom);
        mFirebaseAnalytics.logEvent(EventKeys.MAP_MOVED, b);
    }
    public void myLocationButtonClicked(LatLng pos)
    {
        Bundle b = new Bundle();
        b.putDouble("lat" , pos.latitude);
        b.putDouble("lon" , pos.longitude);
        mFirebaseAnalytics.logEvent(EventKeys.MY_LOCATION_CLICK, b);
    }

    /**
     * help tracking of invocations of an Geo URI
     */
    public void logGeoUriOpened(String geoUri)
    {
        Bundle b = new Bundle();
        // The whole URI is logged as one unparsed string parameter.
        b.putString("uri", geoUri);
        mFirebaseAnalytics.logEvent(EventKeys.ACTION_GEO_URI, b);
    }

    public void logAddToFavorites (FavoriteLocation loc )
    {
        Bundle b = new Bundle();
        // A null loc logs the literal text "null" for both name and latlng instead of throwing.
        // Otherwise latlng uses MapHelper's six-decimal lat,lon form, e.g. "47.500000,8.250000".
        b.putString("name", loc ==null? "null" : loc.getName());
        b.putString("latlng", loc ==null? "null" : MapHelper.getFormattedLatLonCoords(loc.getLatLng()));
        mFirebaseAnalytics.logEvent(EventKeys.ACTION_ADD_TO_FAVORITES, b);
    }


    public void logOpenFavoriteItem (FavoriteLocation loc )
    {
        Bundle b = new Bundle();
        // Same null handling and coordinate format as logAddToFavorites, under the open_favorite
        // event.
        b.putString("name", loc ==null? "null" : loc.getName());
        b.putString("latlng", loc ==null? "null" : MapHelper.getFormattedLatLonCoords(loc.getLatLng()));
        mFirebaseAnalytics.logEvent(EventKeys.ACTION_OPEN_FAVORITE, b);
    }


    /**
     * local class for storing names for events used for logging in FirebaseAnalytics
     */
    private static class EventKeys
    {
        /**
         * Each value is the event name sent to Firebase. Changing a value records new events under
         * a different name from those already logged.
         */
        public static final String MAIN_ONRESUME                  = "onresume_mainactivity";
        public static final String MAIN_ONPAUSE                   = "onpause_mainactivity";

        public static final String PLACE_SELECTED                    = "place_selected";
        public static final String PRO_FEATURES_DIALOG_OPENED         = "pro_features_opened";
        public static final String PRO_FEATURES_DIALOG_DISMISSED      = "pro_features_dismissed";
        public static final String PRO_FEATURES_DIALOG_CANCELED       = "pro_features_canceled";
        public static final String CAST_STARTED                       = "cast_started";
        public static final String CAST_STOPPED                       = "cast_stopped";

        public static final String FEEDBACK_DIALOG_SHOW               = "feedbackdialog_show";
        public static final String FEEDBACK_DIALOG_DISMISS            = "feedbackdialog_dismiss";
        public static final String FEEDBACK_RATE_TAPPED               = "feedbackdialog_rate_tapped";
        public static final String FEEDBACK_FEEDBACK_TAPPED           = "feedbackdialog_feedback_tapped";

        public static final String BOTTOMBARNAV_MAP_TAPPED            = "bottombar_map_tapped";
        public static final String BOTTOMBARNAV_ABOUT_TAPPED          = "bottombar_about_tapped";


        public static final String ABOUT_CONTACT_US_TAPPED            = "about_contact_us";
        public static final String ABOUT_RATE_US_TAPPED               = "about_rate_us";
        public static final String ABOUT_OTHER_APPS_TAPPED            = "about_other_apps";
        public static final String OTHER_APP_CLICKED                  = "other_app_clicked";

        public static final String NOTIFICATION_TAPPED                = "notification_tapped";
        public static final String NOTIFICATION_CLOSE                 = "notification_close_tapped";


        public static final String SETTINGS_OPEN                      = "settings_open";
        public static final String SETTINGS_CLOSE                     = "settings_close";
        public static final String SETTINGS_MAP_TYPE_SELECT           = "map_type_select";
        public static final String SETTINGS_SHOW_SCALE_CHANGE         = "show_scale_change";
        public static final String SETTINGS_SHOW_TRAFFIC_CHANGE       = "show_traffic_change";

        public static final String MAP_LONG_CLICK                     = "map_long_click";
        public static final String MAP_MARKER_CLICK                   = "map_marker_click";
        public static final String MAP_MOVED                          = "map_moved";
        public static final String MY_LOCATION_CLICK                  = "my_location_click";

        public static final String ACTION_GEO_URI                     = "action_geo_url";
        public static final String ACTION_ADD_TO_FAVORITES            = "add_to_favorites";
        public static final String ACTION_OPEN_FAVORITE               = "open_favorite";
    }
}
