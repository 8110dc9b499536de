/*
 * Connects the game to MoPub-style ad objects through one shared AdManager. initialize stores the
 * activity, registers the seven Mopub and Adwhirl commands with MCDPlatformHelper, and points
 * UnityAdsInterstitial at the activity by reflection. Other code hands in the banner, interstitial
 * and video ad through the setters. The overridden callbacks then turn events for the stored video
 * ad into jni_cmd_response events for the native side, and e also queues an AdDismissTask on the
 * UI thread. initialize must run before e, because e reaches the UI thread through the activity
 * field, which is null until then.
 */
package com.zalvedor;

import android.app.Activity;

import com.zalvedor.command.AdwhirlSetAlignmentCommand;
import com.zalvedor.command.MopubDisableCommand;
import com.zalvedor.command.MopubInitCommand;
import com.zalvedor.command.MopubLoadVideoAdCommand;
import com.zalvedor.command.MopubSetVisibilityCommand;
import com.zalvedor.command.MopubShowInterstitialCommand;
import com.zalvedor.command.MopubShowVideoAdCommand;
import com.mopub.mobileads.ba;
import com.mopub.mobileads.bd;
import com.mopub.mobileads.be;
import com.mopub.mobileads.bf;
import com.mopub.mobileads.bj;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class AdManager implements bf
{
    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call.
     */
    private static AdManager instance = new AdManager();
    private GameActivity activity = null;

    private bj banner = null;
    private be interstitial = null;
    private be videoAd = null;
    /**
     * Starts true; setEnabled is the only writer and isEnabled the only reader here.
     */
    private boolean enabled = true;

    public static AdManager getInstance()
    {
        return instance;
    }

    public GameActivity getActivity()
    {
        return activity;
    }

    public void initialize(GameActivity activity)
    {
        this.activity = activity;

        // The ba object is used once for a(activity) and is not kept.
        final ba orientationHandler = new ba();
        orientationHandler.a(activity);

        MCDPlatformHelper.addCommand(new MopubInitCommand());
        MCDPlatformHelper.addCommand(new MopubSetVisibilityCommand());
        MCDPlatformHelper.addCommand(new AdwhirlSetAlignmentCommand());
        MCDPlatformHelper.addCommand(new MopubShowInterstitialCommand());
        MCDPlatformHelper.addCommand(new MopubLoadVideoAdCommand());
        MCDPlatformHelper.addCommand(new MopubShowVideoAdCommand());
        MCDPlatformHelper.addCommand(new MopubDisableCommand());

        Class<?> clazz = null;
        // The class is reached by name, so its absence only throws ClassNotFoundException; the
        // empty catch swallows that and every other reflection failure, and initialize still
        // completes.
        try
        {
            clazz = Class.forName("com.mopub.mobileads.UnityAdsInterstitial");
            if (clazz != null)
            {
                Method changeActivityMethod = clazz.getDeclaredMethod("changeActivity", Activity.class);
                changeActivityMethod.invoke(clazz, activity);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Only the reference is stored. The callbacks below compare ads by identity (==), so the
     * object given to setVideoAd must be the very instance later passed to them.
     */
    public void setInterstitial(be interstitial)
    {
        this.interstitial = interstitial;
    }

    @Override
    public void a(be ad, bd errorCode)
    {
        // Only the stored video ad reports here; an event for the interstitial or any other ad
        // sends nothing. This sends Type 1 under the same response name for which c sends Type 0.
        if (ad == videoAd)
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("Response", "mopub_videoad_ready_response");
                json.put("Type", 1);
                // These events are not replies to a numbered request.
                MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }
    }

    /**
     * Ignores every ad and sends no event.
     */
    @Override
    public void f(be ad)
    {

    }

    public void setBanner(bj banner)
    {
        this.banner = banner;
    }

    public void setEnabled(boolean value)
    {
        enabled = value;
    }

    public bj getBanner()
    {
        return banner;
    }

    public void setVideoAd(be videoAd)
    {
        this.videoAd = videoAd;
    }

    public be getInterstitial()
    {
        return interstitial;
    }

    @Override
    public void c(be ad)
    {
        // Same ready response as a, but with Type 0.
        if (ad == videoAd)
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("Response", "mopub_videoad_ready_response");
                json.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }
    }

    public be getVideoAd()
    {
        return videoAd;
    }

    @Override
    public void d(be ad)
    {
        // Reports that the video ad has appeared, with Type 0; other ads are ignored.
        if (ad == videoAd)
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("Response", "mopub_videoad_appear_response");
                json.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }
    }

    /**
     * Repeats the reflective step of initialize with whatever activity is stored now, so it can be
     * called again after the activity changes.
     */
    public void refreshUnityActivity()
    {
        Class<?> clazz = null;
        try
        {
            clazz = Class.forName("com.mopub.mobileads.UnityAdsInterstitial");
            if (clazz != null)
            {
                Method changeActivityMethod = clazz.getDeclaredMethod("changeActivity", Activity.class);
                changeActivityMethod.invoke(clazz, activity);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void e(be ad)
    {
        // Sends the dismissed event only for the video ad, before the dismiss task is queued.
        if (ad == videoAd)
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("Response", "mopub_videoad_dismissed_response");
                json.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }

        // Runs for every ad, not only the video ad, so AdDismissTask calls e() on each ad reported
        // here.
        activity.runOnUiThread(new AdDismissTask(this, ad));
    }

    /**
     * Each object is skipped when null. The fields are not cleared afterwards, so a second call
     * invokes c() and l() on the same objects again.
     */
    public void releaseAds()
    {
        if (this.banner != null)
        {
            banner.c();
        }
        if (this.interstitial != null)
        {
            this.interstitial.l();
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
