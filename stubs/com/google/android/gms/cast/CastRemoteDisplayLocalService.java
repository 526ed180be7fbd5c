package com.google.android.gms.cast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.view.Display;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Cast SDK's remote display service. The real SDK is not available here and no
 * machine has a receiver, so the "remote" display is this device's default display: startService
 * creates the service in-process, posts its notification and asks it for the presentation.
 */
public abstract class CastRemoteDisplayLocalService extends Service {
    private static final int NOTIFICATION_ID = 1;
    private static CastRemoteDisplayLocalService instance;

    private Callbacks callbacks;

    public interface Callbacks {
        void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service);

        void onRemoteDisplaySessionError(Status errorReason);

        void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service);
    }

    public abstract void onCreatePresentation(Display display);

    public abstract void onDismissPresentation();

    /** Stops any running session, then starts one with a new instance of serviceClass. */
    public static void startService(Context context,
            Class<? extends CastRemoteDisplayLocalService> serviceClass, String applicationId,
            CastDevice castDevice, NotificationSettings notificationSettings, Callbacks callbacks) {
        stopService();
        CastRemoteDisplayLocalService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            callbacks.onRemoteDisplaySessionError(
                    new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString()));
            return;
        }
        service.attachBaseContext(context.getApplicationContext());
        service.callbacks = callbacks;
        service.onCreate();
        instance = service;
        service.updateNotificationSettings(notificationSettings);
        DisplayManager displayManager =
                (DisplayManager) service.getSystemService(Context.DISPLAY_SERVICE);
        service.onCreatePresentation(displayManager.getDisplay(Display.DEFAULT_DISPLAY));
        callbacks.onRemoteDisplaySessionStarted(service);
    }

    public static void stopService() {
        CastRemoteDisplayLocalService service = instance;
        if (service == null) {
            return;
        }
        service.onDismissPresentation();
        service.notificationManager().cancel(NOTIFICATION_ID);
        service.onDestroy();
        instance = null;
        service.callbacks.onRemoteDisplaySessionEnded(service);
    }

    /** The running service, or null. */
    public static CastRemoteDisplayLocalService getInstance() {
        return instance;
    }

    /** Posts (or re-posts) the session's notification. */
    public void updateNotificationSettings(NotificationSettings settings) {
        notificationManager().notify(NOTIFICATION_ID, settings.getNotification());
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class NotificationSettings {
        private Notification notification;

        public Notification getNotification() {
            return notification;
        }

        public static class Builder {
            private final NotificationSettings settings = new NotificationSettings();

            public Builder setNotification(Notification notification) {
                settings.notification = notification;
                return this;
            }

            public NotificationSettings build() {
                return settings;
            }
        }
    }
}
