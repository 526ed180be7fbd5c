package com.evlevo.chromecastapps.mapsonchromecast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evlevo.chromecastapps.mapsonchromecast.database.FavoriteLocation;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoritesRepository;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.FavoritesFragment;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.MapControllerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FavoritesHelper;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private static final String SHARED = "\n - shared via Maps on Chromecast";
    private final FavoritesRepository repo = FavoritesRepository.getInstance();
    private final ActivityController<MainActivity> controller = TestSupport.launch();
    private final MainActivity activity = controller.get();

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        for (FavoriteLocation f : repo.getAllAsList()) {
            repo.delete(f, null);
        }
    }

    @Test
    public void addFromCardNeedsNameSavesAndShowsPlace() {
        MapControllerFragment.getInstance().selectLatLng(null, new LatLng(47.5, 19.04), 12f);
        Dialog d = click(activity.findViewById(R.id.chip_addtofavorites));
        assertEquals("47.500000,19.040000", text(d, R.id.tv_latlonCoords));
        EditText name = d.findViewById(R.id.tiet_dialog_save_name);
        click(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.empty_field), name.getError().toString());
        assertTrue(repo.getAllAsList().isEmpty());
        name.setText("Home");
        ((EditText) d.findViewById(R.id.tiet_dialog_save_description)).setText("Flat");
        click(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
        List<FavoriteLocation> all = repo.getAllAsList();
        assertEquals(1, all.size());
        assertEquals("Home", all.get(0).getName());
        assertEquals("Flat", all.get(0).getDescription());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_selectedcard_title)).getText().toString());
        Dialog ask = click(activity.findViewById(R.id.chip_addtofavorites));
        assertEquals(activity.getString(R.string.the_location_is_already_in_favorites),
                text(ask, android.R.id.message));
    }

    @Test
    public void shareFromCard() {
        MapControllerFragment.getInstance().selectLatLng(null, new LatLng(47.5, 19.04), 12f);
        click(activity.findViewById(R.id.chip_share));
        assertEquals("Selected location\n47.500000,19.040000\n"
                + "https://www.google.com/maps/search/?api=1&query=47.5,19.04" + SHARED, sharedText());
    }

    @Test
    public void listShowsFavouriteAndTapShowsItOnMap() {
        MapControllerFragment.getInstance().selectLatLng(null, new LatLng(3, 4), 12f);
        FavoriteLocation f = save();
        assertEquals("Park", text(row(), R.id.tv_pdf_title));
        assertEquals(List.of(FavoritesFragment.getInstance()), activity.getSupportFragmentManager().getFragments());
        assertEquals("0.500000,0.250000", text(row(), R.id.tv_gps_coords));
        assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date(f.getLastmodifieddate())),
                text(row(), R.id.tv_pdf_last_modif));
        click(row().findViewById(R.id.linlay_pdf_main));
        assertSame(MapControllerFragment.getInstance(),
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        TestSupport.assertAt(0.5, 0.25,
                TestSupport.markers(MapControllerFragment.getInstance().getMap()).get(0).getPosition());
        assertTrue(activity.findViewById(R.id.tv_selectedcard_title).isShown());
        assertEquals("Park", ((TextView) activity.findViewById(R.id.tv_selectedcard_title)).getText().toString());
    }

    @Test
    public void optionsShareRenameDelete() {
        FavoriteLocation f = save();
        click(click(row().findViewById(R.id.iv_pdf_options)).findViewById(R.id.linlay_options_share));
        assertEquals("Park\n0.500000,0.250000\nhttps://www.google.com/maps/search/?api=1&query=0.5,0.25"
                + SHARED, sharedText());

        Dialog d = click(click(row().findViewById(R.id.iv_pdf_options)).findViewById(R.id.linlay_options_rename));
        EditText name = d.findViewById(R.id.tiet_dialog_save_name);
        assertEquals("Park", name.getText().toString());
        name.setText("Office");
        click(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
        List<FavoriteLocation> all = repo.getAllAsList();
        assertEquals(1, all.size());
        assertEquals(f.getId(), all.get(0).getId());
        assertEquals("Office", all.get(0).getName());

        Dialog ask = click(click(row().findViewById(R.id.iv_pdf_options)).findViewById(R.id.linlay_options_delete));
        assertEquals(activity.getString(R.string.delete_from_favorites), text(ask, android.R.id.message));
        click(((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(repo.getAllAsList().isEmpty());
        assertTrue(activity.findViewById(R.id.rellay_empty).isShown());
    }

    @Test
    public void lookupToleranceAndDateFormat() {
        save();
        assertTrue(repo.isInFavourites(new LatLng(0.5000009, 0.2499991)));
        assertFalse(repo.isInFavourites(new LatLng(0.500002, 0.25)));
        assertFalse(repo.isInFavourites(new LatLng(0.5, 0.249998)));
        long t = new GregorianCalendar(2021, 2, 5, 12, 0).getTimeInMillis();
        assertEquals("Mar 5, 2021", FavoritesHelper.getFormattedLastModificationDate(activity, t));
        assertEquals("", FavoritesHelper.getFormattedLastModificationDate(activity, 0));
    }

    private FavoriteLocation save() {
        FavoriteLocation f = new FavoriteLocation();
        f.setName("Park");
        f.setLat(0.5f);
        f.setLng(0.25f);
        f.setZoom(12);
        repo.addOrUpdate(f, null);
        return f;
    }

    /** The first row of the favourites screen, opened from the drawer. */
    private View row() {
        activity.onDrawerItemSelected(2);
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.list);
        return list.getChildAt(0);
    }

    /** Clicks v and returns the latest dialog. */
    private static Dialog click(View v) {
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Object parent, int id) {
        View v = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
