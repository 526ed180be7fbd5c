package com.google.android.gms.cast;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the Cast device discovery and route chooser: a dialog listing one stand-in
 * receiver. No machine here has a Cast receiver to discover.
 */
public class CastReceiverChooser {

    public interface OnDeviceChosenListener {
        void onDeviceChosen(CastDevice device);
    }

    private static final String NAME = "Living Room TV";
    private static final String MODEL = "Stand-in receiver";
    private static final String VERSION = "1.0";

    /** Shows the chooser; picking the receiver hands its CastDevice to the listener. */
    public static AlertDialog show(Context context, final OnDeviceChosenListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("Cast to")
                .setItems(new CharSequence[] {NAME}, (dialog, which) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(CastDevice.KEY_FRIENDLY_NAME, NAME);
                    bundle.putString(CastDevice.KEY_MODEL_NAME, MODEL);
                    bundle.putString(CastDevice.KEY_DEVICE_VERSION, VERSION);
                    listener.onDeviceChosen(CastDevice.getFromBundle(bundle));
                })
                .show();
    }
}
