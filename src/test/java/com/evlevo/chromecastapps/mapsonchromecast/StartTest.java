/*
 * Robolectric tests of app start and navigation. They cover the initial map screen, switching
 * screens from the drawer, the order in which Back unwinds selection, the drawer and the activity,
 * and keeping the shown place across rotation and recreation. They also cover the rating request
 * from the second start on. Each test calls start() itself, so rateRequestShowsFromTheSecondStart
 * can destroy and relaunch within one test.
 */
package com.evlevo.chromecastapps.mapsonchromecast;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.evlevo.chromecastapps.mapsonchromecast.fragments.*;
import com.evlevo.chromecastapps.mapsonchromecast.utils.RatingHelper;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ActivityController<MainActivity> controller;
    private MainActivity a;

    private void start() {
        controller = TestSupport.launch();
        a = controller.get();
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    /**
     * The card container's first child is the selected-place card; "shown" requires it and all its
     * parents visible.
     */
    private boolean cardShown() {
        return ((ViewGroup) a.findViewById(R.id.place_card_container)).getChildAt(0).isShown();
    }

    /**
     * Drawer positions: 1 map, 2 favorites, 3 other apps, 4 about.
     */
    private void pick(int position) {
        shadowOf((ListView) a.findViewById(R.id.left_drawer)).performItemClick(position);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling first lets the pending fragment transaction commit before the content frame is
     * checked.
     */
    private void assertScreen(Fragment fragment) {
        ShadowLooper.idleMainLooper();
        assertSame(fragment, a.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    /** Taps the camera target (the map has 180 px top padding). */
    private void tapTarget() {
        View map = ((ViewGroup) a.findViewById(R.id.container_maps)).getChildAt(0);
        float x = map.getWidth() / 2f;
        // 90 + h/2 equals 180 + (h - 180)/2, the centre of the area below the padding. The UP
        // event at 9 ms makes it a short tap, not a long press.
        float y = 90 + map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void startShowsTheMapController() {
        start();
        assertScreen(MapControllerFragment.getInstance());
        CameraPosition camera = MapControllerFragment.getInstance().getMap().getCameraPosition();
        // The first start centres on 38.927, -99.3728 at zoom 3.5 with map type 4, hybrid.
        TestSupport.assertAt(38.927f, -99.3728f, camera.target);
        assertEquals(3.5f, camera.zoom, 0);
        assertEquals(4, MapControllerFragment.getInstance().getMap().getMapType());
        for (int id : new int[] {R.id.place_autocomplete_search_input, R.id.bt_settings, R.id.fab_device_location,
                R.id.adView}) {
            assertTrue(a.findViewById(id).isShown());
        }
        assertFalse(cardShown());
        assertTrue(TestSupport.analyticsEvents().contains("onresume_mainactivity"));
    }

    @Test
    public void drawerPicksScreensAndBackStepsOut() {
        start();
        pick(2);
        assertScreen(FavoritesFragment.getInstance());
        pick(3);
        assertScreen(OtherAppsFragment.getInstance());
        pick(4);
        assertScreen(AboutFragment.getInstance());
        pick(1);
        // showLocation takes title, latitude, longitude and zoom. The card location is those
        // coordinates at six decimals.
        a.showLocation("Home", 47.5f, 19.25f, 12f);
        assertScreen(MapControllerFragment.getInstance());
        assertTrue(cardShown());
        assertEquals("Home", text(R.id.tv_selectedcard_title));
        assertEquals("47.500000,19.250000", text(R.id.tv_selectedcard_location));

        // Back unwinds one level at a time. The first Back hides the card, and a tap on the target
        // reselects it. The next Back hides it again, and a further Back clears the selected
        // point. After that a tap shows nothing, and only the last Back finishes the activity.
        a.onBackPressed();
        assertFalse(cardShown());
        tapTarget();
        assertTrue(cardShown());
        a.onBackPressed();
        a.onBackPressed();
        assertNull(MapControllerFragment.getInstance().getSelectedLatLng());
        tapTarget();
        assertFalse(cardShown() || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsTheScreenAndItsPlace() {
        start();
        a.showLocation("Home", 47.5f, 19.25f, 12f);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The configuration change keeps the same activity instance, as assertSame checks, so the
        // card survives without a restore.
        assertSame(a, controller.get());
        assertScreen(MapControllerFragment.getInstance());
        assertTrue(cardShown());
        assertEquals("Home", text(R.id.tv_selectedcard_title));
    }

    @Test
    public void recreatingTheActivityKeepsOneMapScreenAndItsPlace() {
        start();
        a.showLocation("Home", 47.5f, 19.25f, 12f);
        a = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        // After recreation the fragment manager holds exactly the one map fragment, with no second
        // copy added on restore.
        assertEquals(List.of(MapControllerFragment.getInstance()), a.getSupportFragmentManager().getFragments());
        assertTrue(cardShown());
        assertEquals("Home", text(R.id.tv_selectedcard_title));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        start();
        a.showLocation("Home", 47.5f, 19.25f, 12f);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opened without animation, so Back must close the drawer first while the card stays up.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        // Robolectric draws no frames: one late frame ends the drawer's slide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(cardShown());
    }

    @Test
    public void rateRequestShowsFromTheSecondStart() {
        // The first start shows no dialog; the request appears from the second start on.
        start();
        destroy();
        assertNull(ShadowDialog.getLatestDialog());
        start();
        String[] events = {"rate_tapped", "dismiss", "feedback_tapped"};
        for (int i = 0; i < 3; i++) {
            // positive, negative, neutral
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1 - i).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(TestSupport.analyticsEvents().toString().contains("feedbackdialog_" + events[i]));
            RatingHelper.getInstance().showRequest();
        }
    }
}
