package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest: keeps the network extras per adapter class. The
 * ads SDK is not available here and ads are not served.
 */
public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The extras given for adapterClass (e.g. "npa"), or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /** Accepted and ignored: no ads are requested from a server. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
