package com.zalvedor;

import android.content.pm.PackageManager;

/**
 * Singleton that gives the analytics commands the installed game's package and version, and tells
 * whether analytics started.
 */
public class SessionManager
{
    private static SessionManager instance = new SessionManager();

    private boolean countlyStarted = false;

    public static SessionManager getInstance()
    {
        return instance;
    }

    public GameActivity getActivity()
    {
        return AppServices.getInstance().getActivity();
    }

    public String getPackageName()
    {
        // Reads the activity from AppServices, so GameActivity.onCreate must have run first.
        return getActivity().getPackageName();
    }

    /**
     * The manifest's versionName.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException
    {
        // Looks up this package's own info. versionName is null when the manifest sets none.
        return getActivity().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    public void setCountlyStarted(boolean started)
    {
        countlyStarted = started;
    }
}
