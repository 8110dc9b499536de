/*
 * Tests the fullscreen ad activity under Robolectric. Before each test a new ad goes into the
 * static adToDisplay slot, which the activity reads when it is created, so the slot must be filled
 * before any activity is built. What the ad's script receives is recovered from GSSdk log lines
 * that start with "execJavascript: ", so every check on sent events depends on that log format.
 */
package com.braneria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.braneria.sdk.core.camera.CameraPreview;
import com.braneria.sdk.core.camera.CaptivateOrientationStrategy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdTest
{
    private GSFullscreenAd ad;

    @Before
    public void makeAd()
    {
        ad = new GSFullscreenAd(RuntimeEnvironment.getApplication(), "<html><body>Win a ball</body></html>");
        // The slot is static and shared between tests, so each test starts with this ad unless it
        // clears the slot itself.
        GSFullscreenAd.adToDisplay = ad;
    }

    /** What the ad's script was sent, in order. */
    private static List<String> scripts()
    {
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GSSdk"))
        {
            if (item.msg.startsWith("execJavascript: "))
            {
                // Keeps only the script text after the prefix, in log order.
                scripts.add(item.msg.substring("execJavascript: ".length()));
            }
        }
        return scripts;
    }

    @Test
    public void showsTheAdFullScreenAndSendsTheOrientation()
    {
        GSFullscreenActivity activity = Robolectric.buildActivity(GSFullscreenActivity.class).setup().get();
        assertSame(activity.mainLayout, activity.mainView.getParent());
        assertSame(activity.mainView, ad.getWebView().getParent());
        // Right after setup, the last URL loaded is the orientation event with angle 0, the
        // default display rotation.
        assertEquals("javascript:EventHandler.broadcastEvent('orientationchange', 0);", shadowOf(ad.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void withoutAnAdItFinishesAtOnce()
    {
        GSFullscreenAd.adToDisplay = null;
        assertTrue(Robolectric.buildActivity(GSFullscreenActivity.class).create().get().isFinishing());
    }

    @Test
    public void orientationEventIsSentAgainOnlyWhenTheAngleChanged()
    {
        GSFullscreenActivity activity = Robolectric.buildActivity(GSFullscreenActivity.class).setup().get();
        // A portrait request at rotation 0 keeps the angle at 0, which setup already sent, so it
        // must not add a script.
        activity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        activity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Asking for landscape again at the same 90 degrees adds nothing, so the log holds only
        // the setup event and the 90-degree event.
        activity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(2, scripts().size());
        assertEquals("EventHandler.broadcastEvent('orientationchange', 90);", scripts().get(1));
    }

    @Test
    public void backClosesThroughTheScriptOnceTouchedAndStoppingClearsTheAd()
    {
        ActivityController<GSFullscreenActivity> controller = Robolectric.buildActivity(GSFullscreenActivity.class).setup();
        // The touch comes first because the test expects back to send the close through the script
        // once the view has been touched.
        controller.get().mainView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.get().onBackPressed();
        assertEquals("EventHandler.broadcastEvent('close');", scripts().get(scripts().size() - 1));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop();
        // Pausing and stopping must not send a second close, so exactly one script mentions it.
        assertEquals(1, scripts().stream().filter(script -> script.contains("'close'")).count());
        // Stopping clears the static slot and hides the ad's web view.
        assertNull(GSFullscreenAd.adToDisplay);
        assertEquals(View.GONE, ad.getWebView().getVisibility());
    }

    @Test
    public void cameraPreviewIsHiddenAndThePhotoUnderTheAdIsSaved()
    {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera so that opening the preview finds a camera to use.
        ShadowCamera.addCameraInfo(0, back);
        GSFullscreenActivity activity = Robolectric.buildActivity(GSFullscreenActivity.class).setup().get();
        activity.openCameraPreview(false);
        // Runs the posted main-thread work so the preview is attached before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        CameraPreview preview = activity.cameraPreview;
        assertSame(activity.mainLayout, preview.getParent());
        assertEquals(View.GONE, preview.getVisibility());
        // The preview sits in the layout hidden and one pixel wide.
        assertEquals(1, preview.getLayoutParams().width);

        activity.takeScreenshot();
        assertEquals("EventHandler.broadcastEvent('imagesaved');", scripts().get(scripts().size() - 1));
        // The screenshot is inserted through the content resolver into the external images store.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri().getAuthority());
    }

    @Test
    public void portraitPhotosAreTurnedAndLandscapeOnesKept()
    {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        CaptivateOrientationStrategy strategy = new CaptivateOrientationStrategy();
        // A 40x30 photo in portrait mode comes back 30x40, turned a quarter, and the same happens
        // when the flag is true.
        Bitmap back = strategy.reorient(photo, false, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(30, back.getWidth());
        assertEquals(40, back.getHeight());
        assertEquals(30, strategy.reorient(photo, true, Configuration.ORIENTATION_PORTRAIT).getWidth());
        // In landscape the very same bitmap object is returned rather than a new one.
        assertSame(photo, strategy.reorient(photo, false, Configuration.ORIENTATION_LANDSCAPE));
    }
}
