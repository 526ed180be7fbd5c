package com.evlevo.chromecastapps.mapsonchromecast;

import android.app.Application;

import com.evlevo.chromecastapps.mapsonchromecast.utils.InstallHelper;

import java.util.Calendar;

import io.realm.Realm;

/**
 * Application class: sets up the install-time lookup and the favourites database at start.
 */
public class MapsOnChromeCastApplication extends Application {

    /**
     * Installs before this day keep the remote display free of the watermark. Calendar months
     * are zero-based.
     */
    private static final int OLD_VERSION_CUTOFF_YEAR = 2019;
    private static final int OLD_VERSION_CUTOFF_MONTH = Calendar.JUNE;
    private static final int OLD_VERSION_CUTOFF_DAY = 1;

    private static MapsOnChromeCastApplication instance;

    public static MapsOnChromeCastApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InstallHelper.newInstance(this);
        Realm.init(this);
    }

    public boolean isOldVersion() {
        return InstallHelper.getInstance().isInstalledBeforeDate(OLD_VERSION_CUTOFF_YEAR,
                OLD_VERSION_CUTOFF_MONTH, OLD_VERSION_CUTOFF_DAY);
    }
}
