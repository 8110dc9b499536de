/*
 * Returns the SDK's version, a fixed string.
 */
package com.braneria.sdk;

/**
 * The SDK's version.
 */
public final class GSSdkInfo
{
    private static final String VERSION = "1.0.0";

    public static String getVersion()
    {
        return VERSION;
    }
}
