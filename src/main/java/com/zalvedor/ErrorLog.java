package com.zalvedor;

import android.util.Log;

/**
 * Writes the commands' messages to the Android log. A null message is written as "null".
 */
public final class ErrorLog
{
    /**
     * Every message goes under this one tag, whatever its level.
     */
    private static final String TAG = "MCD";

    public static void log(String message)
    {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message)
    {
        Log.e(TAG, String.valueOf(message));
    }

    public static void info(String message)
    {
        Log.i(TAG, String.valueOf(message));
    }
}
