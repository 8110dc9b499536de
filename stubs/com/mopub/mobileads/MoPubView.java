package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for MoPub's banner view. No ad can be fetched here, so it shows a plain grey placeholder.
 */
public class MoPubView extends View implements bj
{
    public MoPubView(Context context)
    {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    /**
     * There is no ad to fetch here, so the ad unit, loading and refreshing change nothing.
     */
    public void setAdUnitId(String adUnitId)
    {
    }

    public void b()
    {
    }

    @Override
    public void setAutorefreshEnabled(boolean enabled)
    {
    }

    @Override
    public void c()
    {
        if (getParent() != null)
        {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
