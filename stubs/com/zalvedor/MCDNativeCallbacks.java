package com.zalvedor;

import android.util.Log;

/**
 * Stand-in for the game's native engine, which can't run here: the JNI bridge's place. It writes
 * each event that the Java layer sends to the engine to the Android log under the tag
 * "MCDNativeCallbacks".
 */
public class MCDNativeCallbacks
{
    public static void appHandleSystemEvent(int callbackId, String name, String json, String extra)
    {
        Log.i("MCDNativeCallbacks", callbackId + " " + name + " " + json + " " + extra);
    }
}
