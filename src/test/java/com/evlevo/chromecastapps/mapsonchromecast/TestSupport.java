package com.evlevo.chromecastapps.mapsonchromecast;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.evlevo.chromecastapps.mapsonchromecast.fragments.MapControllerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.utils.InstallHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, on a device where it was installed just now (Robolectric
 * reports an install time of 0 otherwise), in a new process: with no map controller left from an
 * earlier test.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static ActivityController<MainActivity> launch() {
        MapsOnChromeCastApplication app = (MapsOnChromeCastApplication) RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        InstallHelper.newInstance(app);
        ReflectionHelpers.setStaticField(MapControllerFragment.class, "ourInstance", null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    public static MainActivity start() {
        return launch().get();
    }

    /**
     * The markers on the stand-in map (it has no public accessor for them, as the SDK has none).
     */
    public static List<Marker> markers(GoogleMap map) {
        return ReflectionHelpers.getField(map, "markers");
    }

    /** The stand-in's LatLng has no equals, as the app needs none: compares the fields. */
    public static void assertAt(double latitude, double longitude, LatLng actual) {
        assertEquals(latitude, actual.latitude, 0);
        assertEquals(longitude, actual.longitude, 0);
    }

    /**
     * The analytics events logged so far, as the Firebase stand-in writes them.
     */
    public static List<String> analyticsEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
