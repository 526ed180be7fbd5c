package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics. The served 17.4.0 resolves and loads here, but without Google
 * Play services and a Firebase project its data collection fails to start and every event is
 * dropped; this stand-in writes each event with its parameters to Logcat instead.
 */
public final class FirebaseAnalytics {

    public static final String LOG_TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    public static final class Event {
        public static final String BEGIN_CHECKOUT = "begin_checkout";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(LOG_TAG, name + (params == null ? "" : " " + params));
    }
}
