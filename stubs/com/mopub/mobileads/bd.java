package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error codes.
 */
public enum bd
{
    MISSING_AD_UNIT_ID
}
