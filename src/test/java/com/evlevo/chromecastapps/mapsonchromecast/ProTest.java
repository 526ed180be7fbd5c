/*
 * Robolectric tests of the free and pro tiers. JUnit builds a new instance per test, so the field
 * initialisers launch a fresh MainActivity for every test. A free user sees ads and a "[PRO]"
 * traffic switch that opens an offer dialog instead of toggling. Either path out of that dialog is
 * checked: a declined purchase, or a temporary traffic grant that works without being saved. A
 * delivered pro purchase removes the ad, unlocks the switch for real and changes the About page
 * text.
 */
package com.evlevo.chromecastapps.mapsonchromecast;

import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.MapControllerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.utils.MapHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProTest {

    private final ActivityController<MainActivity> c = TestSupport.launch();
    private final MainActivity a = c.get();

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    /**
     * Opens the settings popup anew and returns its traffic switch.
     */
    private Switch traffic() {
        a.findViewById(R.id.bt_settings).performClick();
        PopupWindow window = shadowOf(a.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(R.id.sw_showtraffic);
    }

    /**
     * The dialog is posted, so the looper must run before the latest dialog exists.
     */
    private AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String about() {
        // Drawer item 4 is the About page; idling commits the fragment change before its view is
        // read.
        a.onDrawerItemSelected(4);
        ShadowLooper.idleMainLooper();
        return ((TextView) a.findViewById(R.id.tv_purchase_version)).getText().toString();
    }

    @Test
    public void freeUser() {
        assertEquals(Boolean.FALSE, a.getPremiumAccessGranted());
        assertTrue(a.findViewById(R.id.adView).isShown());

        Switch sw = traffic();
        assertTrue(sw.getText().toString().endsWith(" [PRO]"));
        // For a free user the click leaves the switch unchecked and raises the pro offer.
        sw.performClick();
        assertFalse(sw.isChecked());
        AlertDialog offer = dialog();
        assertEquals(a.getString(R.string.pro_version_only),
                ((TextView) offer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button starts checkout, logging begin_checkout, and the purchase fails
        // here, so premium stays false and a toast says so.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, a.getPremiumAccessGranted());
        assertEquals(a.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.analyticsEvents().contains("begin_checkout"));

        sw.performClick();
        // The offer's positive button leads to a second dialog. Only that dialog's positive button
        // grants temporary traffic, which turns traffic on in the map but leaves the saved
        // preference false.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(MainActivity.isTrafficTemporaryAllowed());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.isTrafficTemporaryAllowed());
        traffic().performClick();
        assertTrue(MapControllerFragment.getInstance().getMap().isTrafficEnabled());
        assertFalse(MapHelper.getSavedShowTraffic(a));

        assertEquals(a.getString(R.string.about_page_purchase_version_free), about());
    }

    @Test
    public void purchaseMakesPro() throws Exception {
        // An OK billing result with a purchased, acknowledged pro_version purchase grants premium
        // at once.
        a.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"pro_version\",\"purchaseState\":0,"
                        + "\"purchaseToken\":\"t\",\"acknowledged\":true}", "s")));
        assertEquals(Boolean.TRUE, a.getPremiumAccessGranted());
        assertFalse(a.findViewById(R.id.adView).isShown());

        Switch sw = traffic();
        assertEquals(a.getString(R.string.mapsettingswindow_show_traffic), sw.getText().toString());
        sw.performClick();
        assertTrue(MapHelper.getSavedShowTraffic(a));
        assertTrue(MapControllerFragment.getInstance().getMap().isTrafficEnabled());

        assertEquals(a.getString(R.string.about_page_purchase_version_pro), about());
    }
}
