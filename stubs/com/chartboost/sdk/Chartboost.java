package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad service, which can't be reached here: it logs each call under the
 * tag "Chartboost".
 */
public class Chartboost
{
    public static void startWithAppId(Activity activity, String appId, String appSignature)
    {
        Log.i("Chartboost", "startWithAppId " + appId);
    }

    public static void onCreate(Activity activity)
    {
        Log.i("Chartboost", "onCreate");
    }

    public static void onStart(Activity activity)
    {
        Log.i("Chartboost", "onStart");
    }
}
