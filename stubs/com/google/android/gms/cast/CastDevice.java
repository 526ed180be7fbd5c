package com.google.android.gms.cast;

import android.os.Bundle;

/**
 * Stand-in for the Cast SDK's CastDevice: a receiver's name, model and version. The real SDK is
 * not available here and no machine has a Cast receiver; CastReceiverChooser builds the bundle.
 */
public class CastDevice {
    static final String KEY_FRIENDLY_NAME = "cast_device_friendly_name";
    static final String KEY_MODEL_NAME = "cast_device_model_name";
    static final String KEY_DEVICE_VERSION = "cast_device_version";

    private final String friendlyName;
    private final String modelName;
    private final String deviceVersion;

    private CastDevice(String friendlyName, String modelName, String deviceVersion) {
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.deviceVersion = deviceVersion;
    }

    /** The device described in the bundle, or null when the bundle holds none. */
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || !extras.containsKey(KEY_FRIENDLY_NAME)) {
            return null;
        }
        return new CastDevice(extras.getString(KEY_FRIENDLY_NAME), extras.getString(KEY_MODEL_NAME),
                extras.getString(KEY_DEVICE_VERSION));
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }
}
