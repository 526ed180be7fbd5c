package com.evlevo.chromecastapps.mapsonchromecast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastReceiverChooser;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.evlevo.chromecastapps.mapsonchromecast.cast.PresentationService;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.AboutFragment;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.FavoritesFragment;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.MapControllerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.MyLocationHandlerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.OtherAppsFragment;
import com.evlevo.chromecastapps.mapsonchromecast.models.MapProperties;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FAHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.IntentConstants;
import com.evlevo.chromecastapps.mapsonchromecast.utils.NotificationHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.RatingHelper;

/**
 * Hosts the screens picked in the drawer (1 map controller, 2 favorites, 3 other apps, 4 about;
 * 0 is the header), the cast action and the remote display that it starts.
 */
public class MainActivity extends PurchaseHandlingActivity {

    private static final String CAST_APPLICATION_ID = "REMOTE_DISPLAY_APP_ID";
    private static final String REWARDED_AD_UNIT_ID = "REWARDED_AD_UNIT_ID";
    private static final String SHAREDPREF_PERSONAL_ADS_ENABLED = "personalAdsEnabled";

    private static MainActivity lastInstance;
    /**
     * Traffic earned with a rewarded ad: for this session only, never saved.
     */
    private static boolean trafficTemporaryAllowed = false;
    private static boolean trafficTemporaryShowNeeded = false;

    private DrawerLayout drawerLayout;
    private CastDevice castDevice;

    public static MainActivity getLastInstance() {
        return lastInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lastInstance = this;
        FAHelper.newInstance(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ListView drawerList = findViewById(R.id.left_drawer);
        drawerList.addHeaderView(getLayoutInflater().inflate(R.layout.drawer_header, drawerList, false), null, false);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener((parent, view, position, id) -> onDrawerItemSelected(position));

        onDrawerItemSelected(1);

        RatingHelper.newInstance(this);
        RatingHelper.getInstance().count();
        RatingHelper.getInstance().showRequest();
        handleNotificationIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        FAHelper.getInstance().logMainActivityOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FAHelper.getInstance().logMainActivityOnPause();
    }

    public void onDrawerItemSelected(int position) {
        Fragment fragment;
        switch (position) {
            case 2:
                fragment = FavoritesFragment.getInstance();
                break;
            case 3:
                fragment = OtherAppsFragment.getInstance();
                break;
            case 4:
                fragment = AboutFragment.getInstance();
                break;
            default:
                fragment = MapControllerFragment.getInstance();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        drawerLayout.closeDrawers();
    }

    /**
     * Runs the pending screen change first, so the map controller's card is there to show it; a
     * newly created map pins the selection again once it is ready.
     */
    public void showLocation(String name, float lat, float lng, float zoom) {
        getSupportFragmentManager().executePendingTransactions();
        MapControllerFragment.getInstance().selectLatLng(name, new LatLng(lat, lng), zoom);
    }

    public void showSnackBar(int stringRes) {
        Snackbar.make(findViewById(R.id.content_frame), stringRes, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == MapControllerFragment.getInstance()
                && MapControllerFragment.getInstance().hideMarker()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MyLocationHandlerFragment.PERMISSIONS_REQUEST_ACCESS_LOCATION
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MapControllerFragment.getInstance().onMyLocationButtonClicked();
        }
    }

    public boolean arePersonalAdsEnabled() {
        return getPreferences(Context.MODE_PRIVATE).getBoolean(SHAREDPREF_PERSONAL_ADS_ENABLED, false);
    }

    /**
     * Its reward allows traffic for the rest of the session.
     */
    public void showRewardedAd() {
        final RewardedAd rewardedAd = new RewardedAd(this, REWARDED_AD_UNIT_ID);
        Bundle extras = new Bundle();
        if (!arePersonalAdsEnabled()) {
            extras.putString("npa", "1");
        }
        rewardedAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        rewardedAd.show(MainActivity.this, new RewardedAdCallback() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                trafficTemporaryAllowed = true;
                            }
                        });
                    }
                });
    }

    public static boolean isTrafficTemporaryAllowed() {
        return trafficTemporaryAllowed;
    }

    public static boolean isTrafficTemporaryShowNeeded() {
        return trafficTemporaryShowNeeded;
    }

    public static void setTrafficTemporaryShowNeeded(boolean showNeeded) {
        trafficTemporaryShowNeeded = showNeeded;
    }

    // ---------------------------------------------------------------------------------
    // Remote display

    private static PresentationService getPresentationService() {
        return (PresentationService) CastRemoteDisplayLocalService.getInstance();
    }

    public void updateRemoteDisplayMaps(MapProperties mapProperties) {
        if (getPresentationService() != null) {
            getPresentationService().updateMap(mapProperties);
        }
    }

    public void refreshShowMyLocationOnRemote(boolean showMyLocation) {
        if (getPresentationService() != null) {
            getPresentationService().refreshShowMyLocation(showMyLocation);
        }
    }

    public void setWatermarkVisible(boolean visible) {
        if (getPresentationService() != null) {
            getPresentationService().setWatermarkVisible(visible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_cast).setTitle(getPresentationService() != null ? R.string.cast_stop : R.string.cast_start);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_cast) {
            return super.onOptionsItemSelected(item);
        }
        if (getPresentationService() != null) {
            CastRemoteDisplayLocalService.stopService();
        } else {
            CastReceiverChooser.show(this, this::startCasting);
        }
        return true;
    }

    private void startCasting(CastDevice device) {
        castDevice = device;
        CastRemoteDisplayLocalService.startService(this, PresentationService.class, CAST_APPLICATION_ID, device,
                NotificationHelper.newInstance(this, device.getFriendlyName()).createNotificationSettings(),
                new CastRemoteDisplayLocalService.Callbacks() {
                    @Override
                    public void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service) {
                        FAHelper.getInstance().logCastStarted(castDevice);
                        // The remote display takes over what the phone shows now.
                        MapControllerFragment controller = MapControllerFragment.getInstance();
                        if (controller.getMap() != null) {
                            updateRemoteDisplayMaps(MapProperties.extractFromMap(controller.getMap(),
                                    controller.getSelectedLatLng(), controller.isScaleShowingNeeded(),
                                    controller.isTrafficShowingNeeded()));
                        }
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onRemoteDisplaySessionError(Status errorReason) {
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service) {
                        FAHelper.getInstance().logCastStopped(castDevice);
                        invalidateOptionsMenu();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationIntent(intent);
    }

    /**
     * The cast notification's taps: its body reopens the app, its close icon stops casting.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent.getBooleanExtra(IntentConstants.INTENT_KEY_ACTION_CLOSE, false)) {
            FAHelper.getInstance().logNotificationCloseButtonTapped();
            CastRemoteDisplayLocalService.stopService();
        } else if (intent.getBooleanExtra(IntentConstants.INTENT_KEY_ACTION_REOPEN_APP, false)) {
            FAHelper.getInstance().logNotificationTapped();
        }
    }
}
