/*
 * The count lives in the generate_rate preferences, so count() and showRequest() agree across
 * launches; showRequest only reads it, so a request shown stays due until count() runs again. With
 * trigger 5 and repeat 10 it is due at counts 5, 15, 25; with repeat 0, only at 5.
 */
package com.pixplicity.generate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for Generate's Rate: counts events in its own preferences and, once the app is old
 * enough and the count reaches the trigger (and every repeat count after it), asks the user to
 * rate the app. The Generate library is not served to this build.
 */
public class Rate {
    private static final String PREFS = "generate_rate";
    private static final String KEY_COUNT = "count";

    private final Context context;
    private final int triggerCount;
    private final int repeatCount;
    private final int messageRes;
    private final long minimumInstallTime;
    private final Uri feedbackUri;
    private final OnFeedbackListener listener;

    private Rate(Builder b) {
        context = b.context;
        triggerCount = b.triggerCount;
        repeatCount = b.repeatCount;
        messageRes = b.messageRes;
        minimumInstallTime = b.minimumInstallTime;
        feedbackUri = b.feedbackUri;
        listener = b.listener;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Adds one to the stored count. */
    public void count() {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply();
    }

    /** Shows the request when it is due; returns whether it was shown. */
    public boolean showRequest() {
        int count = prefs().getInt(KEY_COUNT, 0);
        int past = count - triggerCount;
        boolean due = past == 0 || (past > 0 && repeatCount > 0 && past % repeatCount == 0);
        if (!due || installedFor() < minimumInstallTime) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton("Rate", (dialog, which) -> {
                    openStorePage();
                    listener.onRateTapped();
                })
                .setNeutralButton("Feedback", (dialog, which) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_SENDTO, feedbackUri));
                    } catch (ActivityNotFoundException e) {
                        // no mail app: nothing to open
                    }
                    listener.onFeedbackTapped();
                })
                .setNegativeButton("Not now", (dialog, which) -> listener.onRequestDismissed(false))
                .setOnCancelListener(dialog -> listener.onRequestDismissed(false))
                .show();
        return true;
    }

    /** Milliseconds since the app was first installed. */
    private long installedFor() {
        try {
            return System.currentTimeMillis() - context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void openStorePage() {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static class Builder {
        private final Context context;
        private int triggerCount;
        private int repeatCount;
        private int messageRes;
        private long minimumInstallTime;
        private Uri feedbackUri;
        private OnFeedbackListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTriggerCount(int count) {
            triggerCount = count;
            return this;
        }

        public Builder setRepeatCount(int count) {
            repeatCount = count;
            return this;
        }

        public Builder setMessage(int stringRes) {
            messageRes = stringRes;
            return this;
        }

        public Builder setMinimumInstallTime(int millis) {
            minimumInstallTime = millis;
            return this;
        }

        public Builder setFeedbackAction(Uri uri) {
            feedbackUri = uri;
            return this;
        }

        public Builder setFeedbackAction(OnFeedbackListener listener) {
            this.listener = listener;
            return this;
        }

        public Rate build() {
            return new Rate(this);
        }
    }
}
