/*
 * Runnable that AdManager.e posts to the UI thread; run calls e() on the ad it was built with.
 */
package com.zalvedor;

import com.mopub.mobileads.be;

class AdDismissTask implements Runnable
{
    final AdManager owner;

    private final be ad;

    AdDismissTask(AdManager owner, be ad)
    {
        this.owner = owner;

        this.ad = ad;
    }

    @Override
    public void run()
    {
        this.ad.e();
    }
}
