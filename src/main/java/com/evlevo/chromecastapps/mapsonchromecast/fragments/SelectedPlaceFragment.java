/*
 * Shows a card for one selected map location, hidden until one of the two showSelected overloads
 * records the location, an optional Place and the zoom, and fills in the title and formatted
 * coordinates. Those recorded fields are the state read later by the favorites and share chips.
 * The favorites path asks the repository whether the location is stored, asks for confirmation if
 * it is, then opens an add dialog prefilled from that state. Share builds a text message from the
 * place and passes it with the coordinates. The close button and hide() only switch the card back
 * to GONE.
 */
package com.evlevo.chromecastapps.mapsonchromecast.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.chip.Chip;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoriteLocation;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoritesRepository;
import com.evlevo.chromecastapps.mapsonchromecast.ui.FavoriteHandlingDialogFragment;
import com.evlevo.chromecastapps.mapsonchromecast.utils.MapHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.SelectedLocationHelper;

public class SelectedPlaceFragment extends Fragment {

    /**
     * Written by both showSelected overloads and read by the favorites check, the add dialog and
     * share.
     */
    private LatLng lastLocation;
    /**
     * Non-null only after the Place overload; the coordinate overload clears it, so a name or
     * address from an earlier place is never reused.
     */
    private Place lastPlace;
    private View rootView;
    private TextView tv_selectedcard_title;
    private TextView tv_selectedcard_location;
    Chip addtoFavorites;
    /**
     * Zoom captured at selection time and handed to the add-favorite dialog.
     */
    private float zoom = 0f;

    public SelectedPlaceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_selected_place, container, false);
        // The card starts hidden and becomes visible only through showSelected.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showSelected writes into these views, so it relies on this lookup having run first.
        tv_selectedcard_title = view.findViewById(R.id.tv_selectedcard_title);
        tv_selectedcard_location = view.findViewById(R.id.tv_selectedcard_location);

        ImageView closeButton = view.findViewById(R.id.iv_selectedplace_close);
        closeButton.setOnClickListener((view1)->{
            hide();
        });

        addtoFavorites = view.findViewById(R.id.chip_addtofavorites);
        addtoFavorites.setOnClickListener((view1)->{onFavoritesClicked();});
        Chip share = view.findViewById(R.id.chip_share);
        share.setOnClickListener((view1)->{onShareClicked();});
    }



    /**
     * Hides the dashboard
     * @return true is hiding was necessary (was visible) or false if hiding was not necessary (was invisible)
     */
    public boolean hide() {
        // Before onCreateView there is no card to hide, so this reports that nothing changed.
        if (rootView == null) {
            return false;
        }
        if (rootView.getVisibility() == View.GONE) {
            return false;
        }
        rootView.setVisibility(View.GONE);
        return true;
    }




    public void showSelected(Place place, float zoomlevel){
        if (place == null) { return; }
        // Without a view the state below is still recorded; only the visibility change is skipped.
        if (rootView != null)  rootView.setVisibility(View.VISIBLE);
        this.lastLocation = place.getLatLng();
        this.lastPlace = place;
        this.zoom = zoomlevel;

        tv_selectedcard_title.setText(place.getName());
        tv_selectedcard_location.setText(MapHelper.getFormattedLatLonCoords(place.getLatLng()));

    }

    public void showSelected(@Nullable String title, LatLng position, float zoomlevel){
        if (position == null) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        // Generic title used when the caller supplies none.
        String defaultTitle = getString(R.string.selected_location);
        if (title == null) {
            title = defaultTitle;
        }
        this.lastLocation = position;
        // Cleared so favorites and share take their coordinate-only branches.
        this.lastPlace = null;
        this.zoom = zoomlevel;

        tv_selectedcard_title.setText(title);
        tv_selectedcard_location.setText(MapHelper.getFormattedLatLonCoords(position));
    }



    public void onFavoritesClicked(){
        boolean isAlreadyInFavorites =
                FavoritesRepository.getInstance().isInFavourites(lastLocation);
        // The location is already stored: one listener serves both buttons, and only OK goes on to
        // add it again; cancel does nothing.
        if (isAlreadyInFavorites){
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    addToFavorites();
                }
            };

            new AlertDialog.Builder(MainActivity.getLastInstance())
                    .setMessage(getString(R.string.the_location_is_already_in_favorites))
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .show();
        } else {
            addToFavorites();
        }
    }

    private void addToFavorites(){
        FavoriteHandlingDialogFragment fragment = new FavoriteHandlingDialogFragment();

        fragment.setDialogCallback(new FavoriteHandlingDialogFragment.DialogCallback() {
            @Override
            public void onAddedToFavorites(FavoriteLocation location) {
                // After the dialog saves, the map jumps to the stored favorite using its saved
                // name, coordinates and zoom.
                MainActivity.getLastInstance().showLocation(location.getName(), location.getLat(),
                        location.getLng(), location.getZoom());
            }
        });


        fragment.setState(FavoriteHandlingDialogFragment.FavoriteHandlingDialogState.ADD);
        fragment.setId(null);
        fragment.setLatLng(lastLocation);
        fragment.setZoomLevel(zoom);
        if (lastPlace != null) {
            // Name and address are filled in only for Place selections; a null value becomes an
            // empty string so the dialog always gets text.
            String locationName = lastPlace.getName() != null ? lastPlace.getName().toString() : "";
            fragment.setLocationName(locationName);
            String description = lastPlace.getAddress() != null ? lastPlace.getAddress().toString() : "";
            fragment.setLocationDescription(description);
        }
        // When the fragment is detached the prepared dialog is dropped without being shown.
        if (getActivity() == null) return;
        fragment.show(getActivity().getSupportFragmentManager(),
                "add_to_favorites");

    }

    public void onShareClicked(){
        String message;
        if (lastPlace != null) {
            String name = lastPlace.getName() != null ? lastPlace.getName().toString() : "";
            String address = lastPlace.getAddress() != null ? lastPlace.getAddress().toString() : "";
            // For example, name "Cafe" and address "Main St 1" give "Cafe\nMain St 1"; if both are
            // null the message is just "\n".
            message = name + "\n" + address;
        } else {
            // A coordinate-only selection has no name or address, so a generic label is sent with
            // the coordinates.
            message = getString(R.string.selected_location);
        }
        SelectedLocationHelper.share(getActivity(), message, lastLocation);
    }
}
