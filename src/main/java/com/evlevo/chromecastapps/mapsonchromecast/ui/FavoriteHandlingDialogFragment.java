/*
 * Shows a dialog where the user names and describes a map location and saves it as a favorite. The
 * caller configures the fragment through its setters before the dialog is created, because
 * onCreateDialog and initFields copy those values into the views once. onStart takes over the Save
 * button, so the dialog stays open until the name passes validation and the repository reports
 * success. On success it shows a toast, dismisses itself and notifies the DialogCallback. ADD and
 * RENAME run the same save path; state only chooses the title.
 */
package com.evlevo.chromecastapps.mapsonchromecast.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoriteLocation;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoritesRepository;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FAHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.MapHelper;

public class FavoriteHandlingDialogFragment extends DialogFragment {

	/**
	 * Bound in initFields and stay null until the dialog is created, which isAllFieldValid guards
	 * against.
	 */
	TextInputEditText tiet_name;
	TextInputEditText tiet_description;
	private String locationName = "";
	private String locationDescription = "";
	private LatLng latLng;
	private String id;
	private float zoomLevel;
	/**
	 * Only selects the title in onCreateDialog; the save logic ignores it.
	 */
	private FavoriteHandlingDialogState state = FavoriteHandlingDialogState.ADD;

	private DialogCallback dialogCallback;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_favorite_save, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(FavoriteHandlingDialogState.ADD.equals(state) ? R.string.add_favorites_title : R.string.rename);
		builder.setView(v);

		initFields(v);

		builder.setNegativeButton(android.R.string.cancel, null);
		// The positive listener is null here because the real handler is attached to the button
		// view in onStart.
		builder.setPositiveButton(R.string.save, null);

		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();

		//      EVENT HANDLING
		final AlertDialog d = (AlertDialog)getDialog();
		if (d != null)
		{
			// Setting the button's own View listener replaces AlertDialog's default click
			// handling. Save therefore no longer closes the dialog by itself; it closes only
			// through DialogCloseHandler.close after a successful save.
			d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogCloseHandler handler = new DialogCloseHandler() {
						@Override
						public void close() {
							dismiss();
						}
					};
					handleSave(handler);
				}
			});
		}
	}

	public void setDialogCallback(DialogCallback dialogCallback) {
		this.dialogCallback = dialogCallback;
	}

	/**
	 * The coordinates, name and description are copied into the views only here. Setters called
	 * after the dialog is created do not change what is displayed.
	 */
	private void initFields(View v) {
		((TextView) v.findViewById(R.id.tv_latlonCoords)).setText(MapHelper.getFormattedLatLonCoords(latLng));

		tiet_name = v.findViewById(R.id.tiet_dialog_save_name);
		// A null or empty name leaves the field blank, so the user sees the layout's empty input.
		if (locationName != null && !locationName.isEmpty()) {
			tiet_name.setText(locationName);
		}

		tiet_description = v.findViewById(R.id.tiet_dialog_save_description);
		if (locationDescription != null && !locationDescription.isEmpty()) {
			tiet_description.setText(locationDescription);
		}
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public void setZoomLevel(float zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setState(FavoriteHandlingDialogState state) {
		this.state = state;
	}

	/**
	 * Returns false silently if the views or their text are missing. Only the name is required; an
	 * empty name shows an error on its field, while an empty description is accepted.
	 */
	private boolean isAllFieldValid() {

		if (tiet_name == null || tiet_name.getText() == null || tiet_description == null || tiet_description.getText() == null) {
			return false;
		}
		if (tiet_name.getText().toString().isEmpty()) {
			tiet_name.setError(getString(R.string.empty_field));
			return false;
		}
		return true;
	}

	/**
	 * latLng must have been set, since its fields are read directly. Latitude and longitude are
	 * narrowed from double to float when stored.
	 */
	private void handleSave(DialogCloseHandler dialogCloseHandler) {
		if (isAllFieldValid()) {
			final FavoriteLocation favlocation = new FavoriteLocation();
			favlocation.setId(id);
			favlocation.setLat((float) latLng.latitude);
			favlocation.setLng((float) latLng.longitude);
			favlocation.setName(tiet_name.getText().toString());
			favlocation.setDescription(tiet_description.getText().toString());
			favlocation.setZoom(zoomLevel);

			// Logged on every valid Save click, whether adding or renaming, before the repository
			// reports its outcome.
			FAHelper.getInstance().logAddToFavorites(favlocation);
			FavoritesRepository.getInstance().addOrUpdate(favlocation, new FavoritesRepository.FavoriteAddCallback() {
				@Override
				public void onAddSuccess() {
					// Success runs three steps in order: toast, then dismiss, then the caller's
					// callback with the saved object.
					Toast.makeText(getContext(), R.string.saved, Toast.LENGTH_LONG).show();
					if (dialogCloseHandler != null) {
						dialogCloseHandler.close();
					}
					if (dialogCallback != null) {
						dialogCallback.onAddedToFavorites(favlocation);
					}
				}

				@Override
				public void onAddFailed() {
					// On failure the dialog stays open with the entered text, so the user can
					// press Save again.
					Toast.makeText(getContext(), getString(R.string.something_went_wrong_try_again_later), Toast.LENGTH_LONG).show();
				}
			});

		}
	}

	@Override
	public void onCancel(@NonNull DialogInterface dialog) {
		super.onCancel(dialog);
	}

	public enum FavoriteHandlingDialogState {
		RENAME, ADD;
	}

	/**
	 * Lets handleSave close the dialog without holding a reference to the AlertDialog.
	 */
	private interface DialogCloseHandler {
		void close();
	}

	public interface DialogCallback {
		void onAddedToFavorites(FavoriteLocation favoriteLocation);
	}
}
