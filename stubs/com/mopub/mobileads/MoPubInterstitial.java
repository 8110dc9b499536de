package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for MoPub's full-screen ad. Loading with an ad unit id reports loaded on the main
 * thread, an empty id reports failure. Showing a loaded ad reports shown and, as nothing is drawn
 * here, dismissed; showing an ad that is not ready does nothing.
 */
public class MoPubInterstitial implements be
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private bf listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    @Override
    public void a(bf listener)
    {
        this.listener = listener;
    }

    @Override
    public void e()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                {
                    return;
                }
                if (adUnitId == null || adUnitId.length() == 0)
                {
                    listener.a(MoPubInterstitial.this, bd.MISSING_AD_UNIT_ID);
                }
                else
                {
                    ready = true;
                    listener.c(MoPubInterstitial.this);
                }
            }
        });
    }

    @Override
    public boolean f()
    {
        return ready;
    }

    @Override
    public void h()
    {
        if (ready && listener != null)
        {
            ready = false;
            listener.d(this);
            listener.e(this);
        }
    }

    @Override
    public void l()
    {
        listener = null;
        ready = false;
    }
}
