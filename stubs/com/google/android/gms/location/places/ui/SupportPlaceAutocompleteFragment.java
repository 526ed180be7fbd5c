package com.google.android.gms.location.places.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Locale;

/**
 * Stand-in for the legacy Places UI's SupportPlaceAutocompleteFragment (its suggestions come from
 * Google's Places servers, which no longer serve this API). It offers no suggestions: on the
 * search action, text of the form "lat,lng" becomes a Place; anything else is reported as an error.
 */
public class SupportPlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener listener;
    private CharSequence text;
    private EditText input;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /** Sets the search field's text; before the view exists it is kept for onCreateView. */
    public void setText(CharSequence text) {
        this.text = text;
        if (input != null) {
            input.setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setId(R.id.place_autocomplete_search_input);
        input.setHint("Search");
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setText(text);
        input.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(view.getText().toString().trim());
            return true;
        });
        return input;
    }

    private void search(String query) {
        String[] parts = query.split(",");
        try {
            if (parts.length == 2) {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
                    listener.onPlaceSelected(new CoordinatePlace(query, lat, lng));
                    return;
                }
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        listener.onError(new Status(CommonStatusCodes.ERROR, "Not a \"lat,lng\" position: " + query));
    }

    /** A place given by its coordinates, named by the text typed; its viewport is ±0.005°. */
    private static final class CoordinatePlace implements Place {
        private final String name;
        private final String address;
        private final LatLng latLng;
        private final LatLngBounds viewport;

        CoordinatePlace(String name, double lat, double lng) {
            this.name = name;
            address = String.format(Locale.US, "%.6f,%.6f", lat, lng);
            latLng = new LatLng(lat, lng);
            viewport = new LatLngBounds(new LatLng(lat - 0.005, lng - 0.005), new LatLng(lat + 0.005, lng + 0.005));
        }

        @Override
        public String getId() {
            return "latlng:" + address;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public LatLngBounds getViewport() {
            return viewport;
        }
    }
}
