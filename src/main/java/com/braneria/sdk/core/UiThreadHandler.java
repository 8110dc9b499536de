package com.braneria.sdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class UiThreadHandler
{
    public static void post(Runnable runnable)
    {
        // Always queued, even when called on the main thread, so the work never runs inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
