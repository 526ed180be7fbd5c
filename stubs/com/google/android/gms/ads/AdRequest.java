package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest. The ads SDK is not available here and ads are not
 * served, so the request carries nothing to a server.
 */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
