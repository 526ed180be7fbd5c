/*
 * Drives the phone-side map and mirrors its state to the remote display. Once the child map
 * fragment reports ready, each camera move, camera idle, map type, scale or traffic change is
 * packed into MapProperties and passed to MainActivity.updateRemoteDisplayMaps. A place picked in
 * search (selectPlace), a long press or a marker tap (selectLatLng) each clears the map, drops one
 * marker, animates the camera, opens the place card and records the choice in selectedLocation,
 * which hideMarker undoes. Map options are loaded in onCreate, handed to the map fragment when the
 * view is built and saved back on pause, so onCreate must run before onViewCreated.
 */
package com.evlevo.chromecastapps.mapsonchromecast.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.MapsOnChromeCastApplication;
import com.evlevo.chromecastapps.mapsonchromecast.PurchaseHandlingActivity;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.cast.MapsPresentation;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoriteLocation;
import com.evlevo.chromecastapps.mapsonchromecast.map.MapControllerSettingWindow;
import com.evlevo.chromecastapps.mapsonchromecast.map.MapControllerSettingsCallback;
import com.evlevo.chromecastapps.mapsonchromecast.map.MyPlaceAutoCompleteFragment;
import com.evlevo.chromecastapps.mapsonchromecast.models.MapProperties;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FAHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.MapHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.NotificationHelper;

/**
 * Supplies the map-specific location hooks of the parent class and registers itself as the ready
 * callback of the map fragment it creates.
 */
public class MapControllerFragment extends MyLocationHandlerFragment implements OnMapReadyCallback {

    /**
     * FIELDS
     */
    private static MapControllerFragment ourInstance = new MapControllerFragment();
    private MapControllerSettingWindow myMapSettings;
    /**
     * Restored from saved settings when the view is built and changed by the settings window;
     * passed into every MapProperties snapshot so the remote shows the same scale state.
     */
    private boolean isScaleShowingNeeded;
    /**
     * Restored in onMapReady rather than with the scale flag, because it must also be applied to
     * the map.
     */
    private boolean isTrafficShowingNeeded;
    private MapScaleView scaleView;
    private RelativeLayout scaleViewHolderRellay;
    private MyPlaceAutoCompleteFragment placeAutoComplete;
    SelectedPlaceFragment selectedPlaceFragment;
    /**
     * The current selection, or null when there is none; every snapshot reads it through
     * getSelectedLatLng, and onMapReady replays it when it is already set as the map arrives.
     */
    private FavoriteLocation selectedLocation = null;

    private SupportMapFragment myMapsFragment;
    /**
     * Null until onMapReady; most methods return early or skip their map work while it is null.
     */
    private GoogleMap map;
    /**
     * Camera and display options read in onCreate, used to build the map fragment, and refreshed
     * from the live map on each pause.
     */
    private GoogleMapOptions savedMapOptions;
    private AdView mAdView;

    /**
     * METHODS
     */

    public static MapControllerFragment getInstance() {
        // Listeners in this class read the selection through this shared instance rather than
        // through this, so it is expected to be the instance actually shown.
        if (ourInstance == null) {
            ourInstance = new MapControllerFragment();
        }
        return ourInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onViewCreated, because initSubFragments passes these options to
        // SupportMapFragment.newInstance.
        savedMapOptions = MapHelper.getLastSavedMapOptions(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_mapcontroller, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the child fragments and starts the asynchronous map load before the parent class
        // wires the my-location button.
        initSubFragments(view);
        initMyLocationHandlerControllers(view);

        // Only looked up here; onResume decides whether an ad is loaded into it.
        mAdView = view.findViewById(R.id.adView);
    }

    /**
     * Loads a banner into the ad view and toggles the activity watermark: hidden for the old app
     * version, shown otherwise.
     */
    public void showBannerAd() {
        Bundle extras = new Bundle();
        if (!MainActivity.getLastInstance().arePersonalAdsEnabled()) {
            // The npa extra asks AdMob for non-personalized ads when the activity reports personal
            // ads as off.
            extras.putString("npa", "1");
        }

        // Returns before any request is built when the view has not been created yet.
        if (mAdView == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("DE50B1D11C2CE08D70C2270F5B819850")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.setVisibility(View.VISIBLE);
        mAdView.loadAd(adRequest);
        if (MainActivity.getLastInstance() != null) {
            if (MapsOnChromeCastApplication.get().isOldVersion()) {
                MainActivity.getLastInstance().setWatermarkVisible(false);
            } else {
                MainActivity.getLastInstance().setWatermarkVisible(true);
            }
        }
    }

    /**
     * Hides the banner and the watermark together; the view is kept, so showBannerAd can make it
     * visible again.
     */
    public void hideBannerAd() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
        if (MainActivity.getLastInstance() != null) {
            MainActivity.getLastInstance().setWatermarkVisible(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save active map options
        if (myMapsFragment == null) {
            return;
        }
        // The map is fetched asynchronously, so the options are read and written after onPause
        // returns, when the callback runs.
        myMapsFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Also kept in the field, so a map fragment built later by this instance starts
                // from the same state.
                savedMapOptions = MapHelper.getMapOptionsFromMap(googleMap);
                MapHelper.saveLastUsedMapOptions(getActivity(), savedMapOptions);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an explicit FALSE calls showBannerAd; a null premium status does not.
        if (Boolean.FALSE.equals((((PurchaseHandlingActivity)getActivity()).getPremiumAccessGranted())))
        {
            showBannerAd();
        }
    }


    public boolean isScaleShowingNeeded() {
        return isScaleShowingNeeded;
    }

    public boolean isTrafficShowingNeeded() {
        return isTrafficShowingNeeded;
    }

    /**
     * Returns false with no change while the map is not ready. If the place card is open and
     * hides, that alone returns true and leaves the marker in place; a later call then clears the
     * search text, removes all markers and pushes a snapshot with no selection, returning true
     * only when a location had been selected.
     */
    public boolean hideMarker() {
        if (map == null) {
            return false;
        }

        if (selectedPlaceFragment != null && selectedPlaceFragment.hide()) {
            return true;
        }

        // Any exception from the autocomplete view is logged, and the clearing goes on.
        try {
            if (placeAutoComplete != null) {
                placeAutoComplete.setText("");
            }
        } catch (Exception e) {
            Log.e("MapControllerFragment", e.toString());
        }

        if (selectedLocation != null) {
            // The snapshot carries a null selection, so the remote drops its marker while keeping
            // the current camera.
            MapProperties mapProperties = MapProperties.extractFromMap(map, null, isScaleShowingNeeded, isTrafficShowingNeeded);
            map.clear();
            if (MainActivity.getLastInstance() != null) {
                MainActivity.getLastInstance().updateRemoteDisplayMaps(mapProperties);
            }
            selectedLocation = null;
            return true;
        } else {
            MapProperties mapProperties = MapProperties.extractFromMap(map, null, isScaleShowingNeeded, isTrafficShowingNeeded);
            map.clear();
            if (MainActivity.getLastInstance() != null) {
                MainActivity.getLastInstance().updateRemoteDisplayMaps(mapProperties);
            }
            selectedLocation = null;
            return false;
        }
    }

    /**
     * Makes latLng the single selected point: one marker, camera animated to it (keeping the zoom
     * when zoom is null), coordinates in the search box, remote display and notification updated,
     * place card opened and selectedLocation rebuilt. name may be null, as it is for long presses
     * and marker taps.
     */
    public void selectLatLng(String name, LatLng latLng, @Nullable Float zoom) {
        if (map == null) {
            return;
        }

        // clear() removes every marker first, so exactly one marker exists after a selection.
        map.clear();
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        map.addMarker(markerOptions);
        if (zoom == null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }

        // Exceptions from setting the search text are swallowed so the remote update below still
        // runs.
        try {
            if (placeAutoComplete!=null) {
                placeAutoComplete.setText(MapHelper.getFormattedLatLonCoords(latLng));
            }
        } catch (Exception ignored){}
        // Uses the camera as it is at call time, before the animation ends; the move and idle
        // listeners send later snapshots.
        MapProperties mapProperties = MapProperties.extractFromMap(map, latLng, isScaleShowingNeeded, isTrafficShowingNeeded);
        if (MainActivity.getLastInstance() != null) {
            MainActivity.getLastInstance().updateRemoteDisplayMaps(mapProperties);
        }
        if (NotificationHelper.getInstance() != null) {
            NotificationHelper.getInstance().updateNotification(map);
        }

        // DEFAULT_ZOOM_LEVEL is only a fallback. map was checked non-null on entry, so the camera
        // zoom is always used. The animation has just started, so this is the zoom at call time.
        float zoomNumber = MapHelper.DEFAULT_ZOOM_LEVEL;
        if (map != null) {
            zoomNumber = map.getCameraPosition().zoom;
        }
        if (selectedPlaceFragment != null) {
            selectedPlaceFragment.showSelected(name, latLng, zoomNumber);
        }

        // Replaced rather than updated. Coordinates are narrowed to float: near latitude 51 the
        // float step is about 0.0000038 degrees, roughly 0.4 m.
        selectedLocation = new FavoriteLocation();
        selectedLocation.setName(name);
        selectedLocation.setLat((float)latLng.latitude);
        selectedLocation.setLng((float)latLng.longitude);
        float zoomNumberForSave;
        // Without an explicit zoom the saved zoom is the camera zoom at call time, which newLatLng
        // leaves unchanged.
        if (zoom == null) {
            zoomNumberForSave = map.getCameraPosition().zoom;
        } else {
            zoomNumberForSave = zoom;
        }
        selectedLocation.setZoom(zoomNumberForSave);
    }

    /**
     * Same sequence as selectLatLng for a place chosen in search, except that the camera fits the
     * place viewport when there is one and the place card receives the whole Place.
     */
    private void selectPlace(Place place) {
        if (map == null) {
            return;
        }

        if (placeAutoComplete != null) {
            placeAutoComplete.setText(MapHelper.getFormattedLatLonCoords(place.getLatLng()));
        }

        map.clear();
        MarkerOptions markerOptions = new MarkerOptions().position(place.getLatLng());
        map.addMarker(markerOptions);
        // A place without a viewport is only centred, at the current zoom.
        if (place.getViewport() == null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
        } else {
            // The builder yields the smallest box that holds both corners, which is the viewport
            // itself.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(place.getViewport().northeast)
                    .include(place.getViewport().southwest)
                    .build();
            // 50 is the padding in pixels kept between the bounds and the map edges.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
        MapProperties mapProperties = MapProperties.extractFromMap(map, place.getLatLng(), isScaleShowingNeeded, isTrafficShowingNeeded);
        MainActivity.getLastInstance().updateRemoteDisplayMaps(mapProperties);

        float zoomNumber = MapHelper.DEFAULT_ZOOM_LEVEL;
        if (map != null) {
            zoomNumber = map.getCameraPosition().zoom;
        }
        if (selectedPlaceFragment != null) {
            selectedPlaceFragment.showSelected(place, zoomNumber);
        }

        selectedLocation = new FavoriteLocation();
        selectedLocation.setName(place.getName().toString());
        selectedLocation.setLat((float) place.getLatLng().latitude);
        selectedLocation.setLng((float) place.getLatLng().longitude);
        // Read right after the animation starts, so with a viewport this records the zoom before
        // the fit, not the fitted one.
        selectedLocation.setZoom(map != null ? map.getCameraPosition().zoom : MapHelper.DEFAULT_ZOOM_LEVEL);
    }

    /**
     * Builds the controls inside the inflated view and creates the child fragments, and must run
     * before the map can be ready.
     */
    private void initSubFragments(View container) {
        RelativeLayout topSheet = container.findViewById(R.id.linlay_topsheetcontainer);
        // On tablets the margins are set on the top sheet's existing layout params object.
        if (getResources().getBoolean(R.bool.isTablet)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)topSheet.getLayoutParams();
            params.leftMargin = 150;
            params.topMargin = 12;
            params.rightMargin = 150;
        }

        // Scale visibility is restored here; traffic waits for onMapReady.
        isScaleShowingNeeded = MapHelper.getSavedShowScale(getActivity());
        scaleView = container.findViewById(R.id.scaleView);
        scaleViewHolderRellay = container.findViewById(R.id.rellay_scalebar);
        scaleViewHolderRellay.setVisibility(isScaleShowingNeeded ? View.VISIBLE : View.GONE);
        // A new autocomplete and place card are created each time the view is built; the
        // transaction below swaps them in.
        placeAutoComplete = new MyPlaceAutoCompleteFragment();
        placeAutoComplete.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                selectPlace(place);
                FAHelper.getInstance().searchForLocation(place);
            }

            // Errors are ignored, so no selection is made.
            @Override
            public void onError(Status status) {
            }
        });


        // Each settings callback updates local state and then sends a fresh snapshot so the remote
        // matches the change.
        myMapSettings = new MapControllerSettingWindow(new MapControllerSettingsCallback() {
            @Override
            public void onMapTypeSelected(int mapType) {
                // The map type is saved and applied only while the map exists; otherwise the
                // choice is dropped.
                if (map != null) {
                    MapHelper.saveSelectedMapType(getActivity(), mapType);
                    map.setMapType(mapType);
                    MapProperties mapProperties = MapProperties.extractFromMap(
                            map,
                            MapControllerFragment.getInstance().getSelectedLatLng(),
                            isScaleShowingNeeded,
                            isTrafficShowingNeeded);

                    MainActivity.getLastInstance().updateRemoteDisplayMaps(mapProperties);
                    if (NotificationHelper.getInstance() != null) {
                        NotificationHelper.getInstance().updateNotification(map);
                    }
                }
            }

            @Override
            public void onShowScaleCheckboxChanged(boolean isScaleShowChecked) {
                // The flag affects only the phone's scale bar and the snapshot; the map itself has
                // no scale setting.
                isScaleShowingNeeded = isScaleShowChecked;
                FAHelper.getInstance().settingsShowScaleChange(isScaleShowChecked);
                if (scaleViewHolderRellay != null) {
                    scaleViewHolderRellay.setVisibility(isScaleShowChecked ? View.VISIBLE : View.GONE);
                }
                MapProperties mapProperties = MapProperties.extractFromMap(
                        map,
                        MapControllerFragment.getInstance().getSelectedLatLng(),
                        isScaleShowingNeeded,
                        isTrafficShowingNeeded);

                ((MainActivity) getActivity()).updateRemoteDisplayMaps(mapProperties);
            }

            @Override
            public void onShowTrafficCheckboxChanged(boolean isShowTrafficChecked) {
                // Applied straight to map; onSettingsButtonClicked only shows the window once map
                // is set.
                isTrafficShowingNeeded = isShowTrafficChecked;
                map.setTrafficEnabled(isTrafficShowingNeeded);
                FAHelper.getInstance().settingsShowTrafficChange(isShowTrafficChecked);
                MapProperties mapProperties = MapProperties.extractFromMap(
                        map,
                        MapControllerFragment.getInstance().getSelectedLatLng(),
                        isScaleShowingNeeded,
                        isTrafficShowingNeeded);

                MainActivity.getLastInstance().updateRemoteDisplayMaps(mapProperties);
            }
        });

        ImageView settingsBT = container.findViewById(R.id.bt_settings);
        settingsBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsButtonClicked(v);
            }
        });

        // Take over maps fragment with options (if any)
        myMapsFragment = SupportMapFragment.newInstance(savedMapOptions);
        // This fragment's onMapReady is called once the map is available, and map stays null until
        // then.
        myMapsFragment.getMapAsync(this);

        selectedPlaceFragment = new SelectedPlaceFragment();

        // Child fragments, so they live and go with this fragment's view. replace() swaps out
        // whatever occupied these containers before. commit() runs asynchronously.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container_maps, myMapsFragment);
        transaction.replace(R.id.place_autocomplete_container, placeAutoComplete);
        transaction.replace(R.id.place_card_container, selectedPlaceFragment);
        transaction.commit();
    }

    /**
     * Returns null when nothing is selected; snapshots then carry no marker position.
     */
    public LatLng getSelectedLatLng() {
        if (selectedLocation == null) {
            return null;
        }

        return selectedLocation.getLatLng();
    }

    /**
     * Configures the new map from saved settings, attaches listeners that stream snapshots to the
     * remote, sends an initial snapshot that also becomes the presentation's original properties,
     * and then replays any earlier selection.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        MapHelper.initMapWithDefaultParams(map, getContext());
        // Called after map is assigned so the override can switch on the my-location layer;
        // without location permission it does nothing.
        setMyLocationEnabled(true);
        map.setMapType(MapHelper.getSavedMapType(getActivity()));
        isTrafficShowingNeeded = MapHelper.getSavedShowTraffic(getActivity());
        map.setTrafficEnabled(isTrafficShowingNeeded);

        // Fires repeatedly during movement: updates the remote and the scale bar, while the
        // notification and analytics wait for idle.
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                MapProperties mapProperties = MapProperties.extractFromMap(
                        map,
                        MapControllerFragment.getInstance().getSelectedLatLng(),
                        isScaleShowingNeeded,
                        isTrafficShowingNeeded);

                MainActivity.getLastInstance().updateRemoteDisplayMaps(mapProperties);
                if (scaleView != null) {
                    scaleView.update(map.getCameraPosition().zoom, map.getCameraPosition().target.latitude);
                }
            }
        });

        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                MapProperties mapProperties = MapProperties.extractFromMap(
                        map,
                        MapControllerFragment.getInstance().getSelectedLatLng(),
                        isScaleShowingNeeded,
                        isTrafficShowingNeeded);

                ((MainActivity) getActivity()).updateRemoteDisplayMaps(mapProperties);
                if (NotificationHelper.getInstance() != null) {
                    NotificationHelper.getInstance().updateNotification(map);
                }
                if (scaleView != null) {
                    scaleView.update(map.getCameraPosition().zoom, map.getCameraPosition().target.latitude);
                }
                // Analytics receive the camera target and zoom only once the camera comes to rest.
                FAHelper.getInstance().onMapMoved(map.getCameraPosition().target, map.getCameraPosition().zoom);
            }
        });


        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                selectLatLng(null, latLng, null);
                FAHelper.getInstance().mapLongClicked(latLng);
            }
        });

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                selectLatLng(null, marker.getPosition(), null);
                FAHelper.getInstance().mapMarkerClicked(marker.getPosition());
                // Returning false keeps the default marker behaviour, so the map still centres on
                // the marker and shows its info window after the selection.
                return false;
            }
        });

        // Built before any replayed selection, carrying that selection's position when one exists.
        MapProperties originalMapProperties = MapProperties.extractFromMap(map, selectedLocation == null ? null : selectedLocation.getLatLng(), isScaleShowingNeeded, isTrafficShowingNeeded);
        MapsPresentation.setOriginalMapProperties(originalMapProperties);
        ((MainActivity) getActivity()).updateRemoteDisplayMaps(originalMapProperties);
        if (selectedLocation != null) {
            // Replays the selection with its saved zoom, restoring marker, camera and place card
            // on the new map.
            selectLatLng(selectedLocation.getName(), selectedLocation.getLatLng(), selectedLocation.getZoom());
        }
    }

    public GoogleMap getMap() {
        return map;
    }

    /**
     * Needs both the window and the map, and passes the current map type so the window can show
     * it.
     */
    private void onSettingsButtonClicked(View v) {
        if (myMapSettings != null && map != null) {
            myMapSettings.show(getActivity(), v, map.getMapType());
        }
    }

    /**
     * Requires fine or coarse location permission; without either, neither the map layer nor the
     * remote is changed.
     */
    @Override
    void setMyLocationEnabled(boolean newState) {
        if (ActivityCompat.checkSelfPermission(MainActivity.getLastInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(MainActivity.getLastInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Called only when the layer is off, so a false newState leaves an enabled layer on,
            // while the remote still receives newState.
            if (map != null && !map.isMyLocationEnabled()) {
                map.setMyLocationEnabled(newState);
            }
            MainActivity.getLastInstance().refreshShowMyLocationOnRemote(newState);
        }
    }

    /**
     * Uses the map's last my-location fix; with no map or no fix it shows an error snackbar and
     * leaves the camera as it is.
     */
    @Override
    void showMyLocation() {
        LatLng myLatLng = null;
        Location myLocation = map != null ? map.getMyLocation(): null;
        if (myLocation != null) {
            myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        }
        if (myLatLng==null) {
            MainActivity.getLastInstance().showSnackBar(R.string.error_location_provider);
        } else {
            FAHelper.getInstance().myLocationButtonClicked(myLatLng);
            // Zooms straight to level 19 around the device position.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 19));
        }
    }
}
