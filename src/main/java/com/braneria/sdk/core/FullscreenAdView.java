package com.braneria.sdk.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braneria.sdk.GSFullscreenAd;

/**
 * Shows the ad's web view over the whole screen; a touch marks the ad as interacted with.
 */
public class FullscreenAdView extends FrameLayout
{
    private final GSFullscreenAd ad;

    public FullscreenAdView(Context context, GSFullscreenAd ad)
    {
        super(context);
        this.ad = ad;
        AdWebView webView = ad.getWebView();
        // A view can have only one parent, and addView throws otherwise. The ad's single web view
        // is taken off any earlier screen before it is added here.
        if (webView.getParent() != null)
        {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Lets go of the ad's web view.
     */
    public void unlinkAd()
    {
        removeView(ad.getWebView());
    }

    /**
     * Returning false leaves every touch to the web view; this only records that a touch happened.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        ad.onInteraction();
        return false;
    }
}
