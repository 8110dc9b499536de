package com.braneria.sdk.core.video;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Holds the fullscreen screen's references for the ad's video. No video is started through it in
 * this build, so closing has no video to stop.
 */
public class FullscreenAdVideoController
{
    private Activity activity;
    private FrameLayout rootLayout;

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public void setRootLayout(FrameLayout rootLayout)
    {
        this.rootLayout = rootLayout;
    }

    public void closeVideo()
    {
    }

    /**
     * Drops the activity and layout, so the controller holds neither of them after the screen
     * goes.
     */
    public void clearReferences()
    {
        activity = null;
        rootLayout = null;
    }
}
