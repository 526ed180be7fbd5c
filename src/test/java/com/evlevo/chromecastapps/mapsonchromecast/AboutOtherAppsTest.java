package com.evlevo.chromecastapps.mapsonchromecast;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.chromecastapps.mapsonchromecast.fragments.OtherAppsFragment;
import com.evlevo.chromecastapps.mapsonchromecast.models.OtherAppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutOtherAppsTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private MainActivity a;

    @Before
    public void setUp() {
        a = TestSupport.start();
        shadowOf(a.getApplication()).checkActivities(true);
    }

    private void open(int position) {
        shadowOf((ListView) a.findViewById(R.id.left_drawer)).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    private void install(IntentFilter filter) throws Exception {
        ComponentName app = new ComponentName("app", "A");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private void installViewer(String scheme) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        install(filter);
    }

    private String opened() {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private String click(int id) {
        a.findViewById(id).performClick();
        return opened();
    }

    @Test
    public void aboutShowsVersionAndLinks() throws Exception {
        open(4);
        assertEquals("Version 1.7.6", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Free version", ((TextView) a.findViewById(R.id.tv_purchase_version)).getText().toString());

        assertNull(click(R.id.linlay_contact_us));
        install(IntentFilter.create(Intent.ACTION_SEND, "message/rfc822"));
        a.findViewById(R.id.linlay_contact_us).performClick();
        assertArrayEquals(new String[] {"contact@mailbox.example"},
                shadowOf(a).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertNull(click(R.id.linlay_other_apps));
        assertEquals(a.getString(R.string.about_page_url_error_toast), ShadowToast.getTextOfLatestToast());
        installViewer("https");
        assertEquals(STORE + a.getPackageName(), click(R.id.linlay_rate_on_googleplay));
        assertEquals("https://play.google.com/store/apps/dev?id=1234567890123456789", click(R.id.linlay_other_apps));
        installViewer("market");
        assertEquals("market://details?id=" + a.getPackageName(), click(R.id.linlay_rate_on_googleplay));
    }

    @Test
    public void otherAppsOpenTheirStorePages() throws Exception {
        open(3);
        RecyclerView list = a.findViewById(R.id.material_listview);
        String[] names = {"Cast PDF reader", "WikiCast", "Clocks on Chromecast"};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        installViewer("https");
        list.getChildAt(1).performClick();
        assertEquals(STORE + "com.evlevo.chromecastapps.wikipediaonchromecast", opened());
        assertTrue(TestSupport.analyticsEvents().contains("other_app_clicked Bundle[{app_name=WikiCast}]"));
        installViewer("market");
        list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.evlevo.chromecastapps.castpdfreader", opened());

        OtherAppsFragment.getInstance().openAppOnGooglePlay(new OtherAppModel("A", "", null, 0));
        OtherAppsFragment.getInstance().openAppOnGooglePlay(new OtherAppModel("A", "", "", 0));
        assertNull(opened());
    }
}
