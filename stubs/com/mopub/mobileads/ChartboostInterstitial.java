package com.mopub.mobileads;

/**
 * Stand-in for MoPub's Chartboost adapter: only its flag that Chartboost was started.
 */
public class ChartboostInterstitial
{
    public static boolean inited = false;
}
