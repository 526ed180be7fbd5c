/*
 * Reads the app's first install time from PackageManager once, when newInstance builds the shared
 * object, and tells whether that time falls before a given calendar moment. getInstance returns
 * the object set by the last newInstance call and returns null before the first call, so
 * newInstance must run first. If the package lookup fails, firstInstallTime stays 0, the start of
 * the Unix epoch.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;

public class InstallHelper
{
    private static final String LOGTAG = "InstallHelper";

    private static InstallHelper instance;

    public static InstallHelper newInstance(Context ctxt)
    {
        instance = new InstallHelper(ctxt);
        return instance;
    }

    public static InstallHelper getInstance( )
    {
        return instance;
    }

    private long firstInstallTime;



    private InstallHelper(Context ctxt)
    {
        try {
            PackageManager packageManager = ctxt.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctxt.getPackageName() , 0);
            firstInstallTime = packageInfo.firstInstallTime;
            Log.d(LOGTAG , "Got install time:" + firstInstallTime   );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(LOGTAG , "Cannot get Installation time for package: " +  ctxt.getPackageName() , e);
        }
    }


    public boolean isInstalledBeforeDate (  int year, int month, int day )
    {
        return isInstalledBeforeDate(year,month,day , 0,0);
    }

    /**
     * Month is zero-based, so 0 means January and 11 means December. cal.set leaves seconds and
     * milliseconds at the current time's values, so the boundary is not exactly hh:mm:00.000.
     */
    public boolean isInstalledBeforeDate (  int year, int month, int day , int hour, int min )
    {
        Log.i(LOGTAG ,"check if app is installed before:" + year +"-" + month+"-"+ day + "  "+ hour + ":"+ min);
        Calendar cal = Calendar.getInstance();
        // NOTE: Calendar month is zero based
        cal.set(year, month, day ,hour, min);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(firstInstallTime);

        Log.i(LOGTAG ,"install time:"+cal2.getTime().toString());
        Log.i(LOGTAG ,"questioned time:"+ cal.getTime().toString());
        // The comparison is strict: an install at exactly the questioned instant counts as new.
        // With firstInstallTime 0 after a failed lookup, any date after the epoch returns true.
        if ( cal2.getTime().before(cal.getTime()))
        {
            Log.i(LOGTAG ,"app is OLD,  installed before" );
            return true;
        }
        else
        {
            Log.i(LOGTAG ,"app is NEW,  not installed before");
            return false;
        }

    }

}
