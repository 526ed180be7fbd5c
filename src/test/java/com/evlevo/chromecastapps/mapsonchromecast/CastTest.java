package com.evlevo.chromecastapps.mapsonchromecast;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evlevo.chromecastapps.mapsonchromecast.cast.MapsPresentation;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.MapControllerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.models.MapProperties;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    private final ActivityController<MainActivity> controller = TestSupport.launch();
    private final MainActivity activity = controller.get();

    @After
    public void tearDown() {
        CastRemoteDisplayLocalService.stopService();
        controller.pause().stop().destroy();
    }

    @Test
    public void castShowsSelectionAndNotificationClosesIt() {
        MapControllerFragment.getInstance().selectLatLng(null, new LatLng(1, 2), 8f);
        MapsPresentation p = cast();
        TestSupport.assertAt(1, 2, TestSupport.markers(map(p)).get(0).getPosition());
        assertNotNull(CastRemoteDisplayLocalService.getInstance());
        assertTrue(p.isShowing());
        assertEquals(View.VISIBLE, p.findViewById(R.id.rellay_splash).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_free_version_sign).getVisibility());
        assertTrue(events("cast_started"));

        MapControllerFragment.getInstance().selectLatLng(null, new LatLng(10, 20), 8f);
        List<Marker> markers = TestSupport.markers(map(p));
        assertEquals(1, markers.size());
        TestSupport.assertAt(10, 20, markers.get(0).getPosition());

        View card = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Living Room TV", ((TextView) card.findViewById(R.id.notification_device_name)).getText());
        controller.newIntent(tapped(card, R.id.linlay_main));
        assertTrue(events("notification_tapped"));
        assertNotNull(CastRemoteDisplayLocalService.getInstance());

        controller.newIntent(tapped(card, R.id.iv_close));
        assertNull(CastRemoteDisplayLocalService.getInstance());
        assertFalse(p.isShowing());
        assertTrue(shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(events("cast_stopped"));
    }

    @Test
    public void updateMapMarkerAndScaleRules() {
        MapsPresentation p = cast();
        GoogleMap map = map(p);
        View scale = p.findViewById(R.id.rellay_scalebar);
        p.updateMap(MapProperties.extractFromMap(map, new LatLng(1, 2), true, false));
        Marker first = TestSupport.markers(map).get(0);
        assertEquals(View.VISIBLE, scale.getVisibility());
        p.updateMap(MapProperties.extractFromMap(map, new LatLng(1, 2), false, false));
        assertEquals(1, TestSupport.markers(map).size());
        assertSame(first, TestSupport.markers(map).get(0));
        assertEquals(View.GONE, scale.getVisibility());
        p.updateMap(MapProperties.extractFromMap(map, null, false, false));
        assertTrue(TestSupport.markers(map).isEmpty());
        p.updateMap(MapProperties.extractFromMap(map, new LatLng(1, 2), false, false));
        assertEquals(1, TestSupport.markers(map).size());
    }

    /** Starts casting from the toolbar action, picking the chooser's only receiver. */
    private MapsPresentation cast() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_cast));
        ShadowLooper.idleMainLooper();
        ListView receivers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, receivers.getAdapter().getCount());
        receivers.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        return (MapsPresentation) ShadowDialog.getLatestDialog();
    }

    private Notification notification() {
        List<Notification> all = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps a view of the notification's layout and returns the intent that it starts. */
    private static Intent tapped(View card, int id) {
        card.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean events(String name) {
        return TestSupport.analyticsEvents().stream().anyMatch(e -> e.startsWith(name));
    }

    private static GoogleMap map(Dialog presentation) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) presentation.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        return map[0];
    }
}
