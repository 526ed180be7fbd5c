/*
 * Lists the saved favorite locations from FavoritesRepository, or shows an empty-state view when
 * there are none. The fragment also serves as the list adapter's callback for show, delete, share
 * and edit. onViewCreated finds the views and calls loadFavorites. A confirmed delete calls
 * loadFavorites again only after the repository reports success, so the list is rebuilt from the
 * stored data. Editing opens FavoriteHandlingDialogFragment in rename mode, filled with the item's
 * stored fields.
 */
package com.evlevo.chromecastapps.mapsonchromecast.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoriteLocation;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoritesRepository;
import com.evlevo.chromecastapps.mapsonchromecast.ui.FavoriteHandlingDialogFragment;
import com.evlevo.chromecastapps.mapsonchromecast.ui.FavoritesListViewAdapter;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FavoritesHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.SelectedLocationHelper;

import java.util.List;

/**
 * Implements the adapter callback so each row's buttons call back into this fragment with the
 * row's FavoriteLocation.
 */
public class FavoritesFragment extends BaseFragment implements FavoritesHelper.FavoriteLocationUICallback
{
    ListView listView;
    FloatingActionButton fab_add;
    private View emptyView;
    FavoritesListViewAdapter mAdapter;
    /**
     * Snapshot of the repository's favorites taken at the last load; each loadFavorites call
     * replaces it.
     */
    List<FavoriteLocation> favLocationList;

    ///////////////////////////////////////////////////////////////////////////
    // Singleton related.
    ///////////////////////////////////////////////////////////////////////////

    private static FavoritesFragment ourInstance = new FavoritesFragment();

    public static FavoritesFragment getInstance() {
        if (ourInstance == null)
        {
            ourInstance = new FavoritesFragment();
        }

        return ourInstance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fragment life cycle.
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only inflates the layout; view lookups and the first load happen in onViewCreated.
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.rellay_empty);
        emptyView.setVisibility(View.GONE); // Hidden until the favorites are loaded.
        loadFavorites();
    }

    /**
     * Reads every favorite synchronously and must run after onViewCreated, since it uses listView
     * and emptyView. An empty result shows the empty view and hides the list without replacing the
     * adapter. Otherwise a new adapter is built on each call, so rows always match the latest
     * read.
     */
    final void loadFavorites()
    {
        this.favLocationList = FavoritesRepository.getInstance().getAllAsList();

        if (favLocationList.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The adapter gets MainActivity's last instance as its context and this fragment as
            // the callback target for row actions.
            mAdapter = new FavoritesListViewAdapter(MainActivity.getLastInstance(), this, favLocationList);
            listView.setAdapter(mAdapter);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Callback from list view.
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onShowClicked(FavoriteLocation favoriteLocation)
    {
        // Selects drawer item 1, then asks the main activity to show the favorite's name,
        // latitude, longitude and stored zoom.
        MainActivity.getLastInstance().onDrawerItemSelected(1);
        MainActivity.getLastInstance().showLocation(favoriteLocation.getName(), favoriteLocation.getLat(), favoriteLocation.getLng(), favoriteLocation.getZoom());
    }

    @Override
    public void onItemDeleteClicked(FavoriteLocation favoriteLocation)
    {
        // One listener serves both buttons, and `which` tells them apart: only the positive button
        // deletes, and the negative one just lets the dialog close.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // On success a toast confirms and loadFavorites rebinds, which switches to the
                    // empty view if the last item was removed. On failure only a toast appears and
                    // the list is left unchanged.
                    FavoritesRepository.getInstance().delete(favoriteLocation, new FavoritesRepository.FavoriteDeleteCallback() {
                        @Override
                        public void onDeleteSuccess()
                        {
                            Toast.makeText(getContext(), R.string.deleted, Toast.LENGTH_LONG).show();

                            // Rebind list view
                            loadFavorites();
                        }

                        @Override
                        public void onDeleteFailed()
                        {
                            Toast.makeText(getContext(), R.string.something_went_wrong_try_again_later, Toast.LENGTH_LONG).show();
                        }
                    });
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        };

        // Ask if we should delete this favorite.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.delete_from_favorites)).setPositiveButton(R.string.delete, dialogClickListener)
                .setNegativeButton(android.R.string.cancel, dialogClickListener).show();
    }

    @Override
    public void onItemShare(FavoriteLocation favoriteLocation)
    {
        // Shares the stored name and a LatLng rebuilt from the saved latitude and longitude.
        SelectedLocationHelper.share(getActivity(), favoriteLocation.getName(), new LatLng(favoriteLocation.getLat(),favoriteLocation.getLng()));
    }

    @Override
    public void onItemEdit(FavoriteLocation favoriteLocation)
    {
        // The dialog is filled with the id, coordinates, name, description and zoom so the rename
        // keeps the other stored values.
        FavoriteHandlingDialogFragment dialog = new FavoriteHandlingDialogFragment();
        dialog.setState(FavoriteHandlingDialogFragment.FavoriteHandlingDialogState.RENAME);
        dialog.setId(favoriteLocation.getId());
        dialog.setLatLng(new LatLng(favoriteLocation.getLat(), favoriteLocation.getLng()));
        dialog.setLocationName(favoriteLocation.getName());
        dialog.setLocationDescription(favoriteLocation.getDescription());
        dialog.setZoomLevel(favoriteLocation.getZoom());

        // A detached fragment has no activity and so no fragment manager to show the dialog; in
        // that case the edit is dropped silently.
        if (getActivity() == null)
        {
            return;
        }
        dialog.show(getActivity().getSupportFragmentManager(), "add_to_favorites");
    }
}
