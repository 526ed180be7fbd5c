/*
 * Builds the custom notification that CastRemoteDisplayLocalService shows during a cast session,
 * then refreshes it with a snapshot of the map. createNotificationSettings supplies the first
 * version, which uses a bundled preview image. updateNotification later waits for the map to
 * finish loading, takes a snapshot and pushes rebuilt settings to the running service. newInstance
 * stores one helper, holding the context and the cast device name, in a static field, and
 * getInstance returns it.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.maps.GoogleMap;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.R;

public class NotificationHelper {

    private final Context mContext;
    private final String deviceName;

    /**
     * Null until newInstance is first called. Each later newInstance call replaces it, so
     * getInstance returns the helper for the most recent device.
     */
    private static NotificationHelper instance;

    /**
     * The channel registration and the notification builder must use this same ID, or on Android O
     * and later the notification has no channel.
     */
    private static final String CAST_CHANNEL_ID =
            "com.evlevo.chromecastapps.mapsonchromecast.CAST_CHANNEL";

    private NotificationHelper(Context context, String deviceName) {
        this.mContext = context;
        this.deviceName = deviceName;
    }

    public static NotificationHelper newInstance(Context context, String deviceName) {
        instance = new NotificationHelper(context, deviceName);
        return instance;
    }

    public static NotificationHelper getInstance() {
        return instance;
    }


    /**
     * Passes null as the bitmap, so the first notification shows the prev_terrain drawable until a
     * map snapshot arrives.
     */
    public CastRemoteDisplayLocalService.NotificationSettings createNotificationSettings() {
        return new CastRemoteDisplayLocalService.NotificationSettings.Builder()
                .setNotification(createChromecastConnectedNotification(null)).build();
    }


    private Notification createChromecastConnectedNotification(Bitmap mapBitmap) {

        // Channels exist only from Android O (API 26). On older versions NotificationCompat
        // ignores the channel ID given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra(IntentConstants.INTENT_KEY_ACTION_REOPEN_APP, true);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);


        // The package string must match the app's package so that cast_notification_layout
        // resolves from it.
        RemoteViews contentView = new RemoteViews("com.evlevo.chromecastapps.mapsonchromecast",
                R.layout.cast_notification_layout);
        if (mapBitmap == null) contentView.setImageViewResource(R.id.imageView,
                R.drawable.prev_terrain);
        else contentView.setImageViewBitmap(R.id.imageView, mapBitmap);
        contentView.setTextViewText(R.id.notification_title, mContext.getString(R.string.app_name));
        contentView.setTextViewText(R.id.notification_device_name, deviceName);


        Intent notificationIntentClose = new Intent(mContext, MainActivity.class);
        notificationIntentClose.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntentClose.putExtra(IntentConstants.INTENT_KEY_ACTION_CLOSE, true);
        // Both intents target MainActivity and differ only in extras, which PendingIntent matching
        // ignores. Request code 2, unlike 0 above, keeps the two PendingIntents separate, so each
        // button fires its own intent.
        PendingIntent pendingIntentClose = PendingIntent.getActivity(mContext,
                2, notificationIntentClose, 0);

        // Tapping the body reopens the app, and the close icon sends INTENT_KEY_ACTION_CLOSE.
        contentView.setOnClickPendingIntent(R.id.linlay_main, pendingIntent);
        contentView.setOnClickPendingIntent(R.id.iv_close, pendingIntentClose);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CAST_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_notification_icon);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        builder.setCustomContentView(contentView);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setAutoCancel(true);

        return builder.build();
    }


    /**
     * Runs on every notification build. Registering an ID that already exists does not add a
     * second channel, and IMPORTANCE_LOW keeps it silent.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = mContext.getString(R.string.notification_channel_name);
            String description = mContext.getString(R.string.notification_channel_description);

            NotificationChannel channel = new NotificationChannel(CAST_CHANNEL_ID, name,
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(description);

            NotificationManager notificationManager =
                    mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * A null map is ignored. Otherwise the update waits twice, first for the map to report that it
     * has loaded and then for the snapshot bitmap, so the notification shows fully drawn tiles.
     */
    public void updateNotification(final GoogleMap map) {
        if (map == null) return;

        // Once the map has loaded, take a snapshot and show it in the cast notification
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                CastRemoteDisplayLocalService.NotificationSettings settings = new CastRemoteDisplayLocalService.NotificationSettings
                        .Builder()
                        .setNotification(createChromecastConnectedNotification(snapshot))
                        .build();
                // The service instance is null when no cast session is running, and then the
                // snapshot is dropped.
                if (CastRemoteDisplayLocalService.getInstance() != null)
                    CastRemoteDisplayLocalService.getInstance().updateNotificationSettings(settings);
            }
        };
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                map.snapshot(callback);
            }
        });
    }

}
