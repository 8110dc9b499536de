package com.braneria.sdk;

import android.content.Context;

import com.braneria.sdk.core.AdWebView;
import com.braneria.sdk.core.camera.CameraPreview;
import com.braneria.sdk.core.video.FullscreenAdVideoController;

/**
 * A fullscreen ad: its HTML in a web view, and the state that GSFullscreenActivity shares with it.
 * Events reach the ad's script through EventHandler.broadcastEvent.
 */
public class GSFullscreenAd
{
    /**
     * The ad that GSFullscreenActivity shows. A caller sets it before it starts the activity.
     */
    public static GSFullscreenAd adToDisplay;

    /**
     * Package-private, so code in this package reaches the ad's video controller directly.
     */
    final FullscreenAdVideoController videoController = new FullscreenAdVideoController();
    private final AdWebView webView;
    private GSFullscreenActivity activity;
    private boolean interaction;

    public GSFullscreenAd(Context context, String html)
    {
        // One web view per ad, loaded once here; FullscreenAdView moves this same instance onto
        // each screen that shows the ad.
        webView = new AdWebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public AdWebView getWebView()
    {
        return webView;
    }

    void setActivity(GSFullscreenActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The degrees of the activity's display rotation.
     */
    int getOrientation()
    {
        // Needs an activity set through setActivity first. The table turns the display's rotation
        // constant into degrees.
        return CameraPreview.DEVICE_ORIENTATION_ANGLE.get(activity.getWindowManager().getDefaultDisplay().getRotation());
    }

    /**
     * Called when the user touches the ad.
     */
    public void onInteraction()
    {
        interaction = true;
    }

    boolean hadInteraction()
    {
        return interaction;
    }

    /**
     * Tells the ad's script that it closes, and finishes the activity.
     */
    void closeThroughRAC()
    {
        broadcastEvent("close");
        // After clearControllerState the activity is null, so only the event is sent.
        if (activity != null)
        {
            activity.finish();
        }
    }

    /**
     * Resets the touch flag along with the activity, so the next showing starts with no
     * interaction recorded.
     */
    void clearControllerState()
    {
        activity = null;
        interaction = false;
    }

    /**
     * The ad registers no sensor listener here, so there is none to unregister.
     */
    void stopAccelerometer()
    {
    }

    void fireImageSaved()
    {
        broadcastEvent("imagesaved");
    }

    private void broadcastEvent(String name)
    {
        // The name goes inside single quotes as is, so it must contain no quote; the callers here
        // pass fixed words.
        webView.execJavascript("EventHandler.broadcastEvent('" + name + "');");
    }
}
