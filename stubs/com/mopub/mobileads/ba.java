package com.mopub.mobileads;

import android.app.Activity;

/**
 * Stand-in for MoPub's orientation handler. No ad is drawn here, so there is nothing to orient.
 */
public class ba
{
    public void a(Activity activity)
    {
    }
}
