package com.braneria.sdk.core;

/**
 * The SDK's log, under the tag "GSSdk".
 */
public final class Log
{
    private static final String TAG = "GSSdk";

    public static void d(String message)
    {
        // String.valueOf writes a null message as the text "null".
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message)
    {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}
