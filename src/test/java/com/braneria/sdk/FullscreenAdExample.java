package com.braneria.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * An example caller of the fullscreen ad SDK, under Robolectric: it makes an ad from a little HTML,
 * sets it to be displayed, starts GSFullscreenActivity, presses back and prints what the ad's
 * script was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenAdExample
{
    @Test
    public void run()
    {
        // The activity reads its ad from this static field, so it must be set before the activity
        // is built.
        GSFullscreenAd.adToDisplay = new GSFullscreenAd(RuntimeEnvironment.getApplication(), "<html><body><h1>Touchdown!</h1></body></html>");
        ActivityController<GSFullscreenActivity> screen = Robolectric.buildActivity(GSFullscreenActivity.class).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // Script sends are logged under this tag, so they appear among these messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GSSdk"))
        {
            System.out.println(item.msg);
        }
    }
}
