/*
 * Keeps the parent place autocomplete fragment unchanged except for a larger search-field text
 * size, applied after the parent has built its view.
 */
package com.evlevo.chromecastapps.mapsonchromecast.map;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.evlevo.chromecastapps.mapsonchromecast.R;

public class MyPlaceAutoCompleteFragment extends SupportPlaceAutocompleteFragment {


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText etPlaceAutoComplete = view.findViewById(R.id.place_autocomplete_search_input);
        // setTextSize(float) takes scaled sp units, so 18 still follows the user's font scale.
        etPlaceAutoComplete.setTextSize(18);
    }

}
