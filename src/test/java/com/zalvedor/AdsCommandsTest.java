/*
 * Drives the ad commands through the base class's send helper and checks banner placement and
 * visibility, the interstitial's reload, video ad replies, disabling, release when the game is
 * destroyed, a single start for one network, and the points commands. The ad manager is a
 * singleton shared between tests, so every test runs after the previous one's state. Replies are
 * counted and read for each request ID through the base class, -1 included.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsCommandsTest extends GameTestBase
{
    /**
     * Init arguments used by every ad test: one key for each kind of ad and an Align value.
     */
    private static final String INIT = "{\"BannerKey\":\"b1\",\"InterstitialKey\":\"i1\",\"VideoAdKey\":\"v1\",\"Align\":-2}";

    @After
    public void enableAdsAgain()
    {
        // Turns ads back on after each test, because a test that disables them would otherwise
        // leave them off for every later test.
        AdManager.getInstance().setEnabled(true);
    }

    private MoPubView banner()
    {
        RelativeLayout layout = activity.getLayout();
        // Relies on init adding the banner as the last child of the game layout.
        return (MoPubView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private static String responseOfLastEvent() throws Exception
    {
        // Joins the response name and Type of the last event under -1, giving text such as
        // "mopub_videoad_ready_response 0".
        return lastEvent(-1).getString("Response") + " " + lastEvent(-1).getInt("Type");
    }

    @Test
    public void initAddsAHiddenBannerAtTheBottomAndVisibilityShowsIt() throws Exception
    {
        send("mopub_init", INIT, 1);
        MoPubView banner = banner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Init ends by reporting the video ad's ready state as the last event under -1.
        assertEquals("mopub_videoad_ready_response 0", responseOfLastEvent());

        send("mopub_set_visibility", "{\"Visibility\":1}", 2);
        assertEquals(View.VISIBLE, banner.getVisibility());
        send("mopub_set_visibility", "{\"Visibility\":0}", 3);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        send("adwhirl_set_alignment", "{}", 4);
        // The alignment command is accepted without any error being logged under the MCD tag.
        assertTrue(ShadowLog.getLogsForTag("MCD").isEmpty());
    }

    @Test
    public void shownInterstitialLoadsAgainAfterItsDismissal() throws Exception
    {
        send("mopub_init", INIT, 1);
        assertTrue(AdManager.getInstance().getInterstitial().f());
        MCDPlatformHelper.executeCommand("mopub_show_interstitial", "{}", 2);
        assertFalse(AdManager.getInstance().getInterstitial().f());
        // Runs the queued main-thread work, during which the dismissed interstitial loads again.
        idle();
        assertTrue(AdManager.getInstance().getInterstitial().f());
    }

    @Test
    public void videoAdAnswersAppearDismissedAndReadyAgain() throws Exception
    {
        send("mopub_init", INIT, 1);
        int before = eventCount(-1);
        send("mopub_show_videoad", "{}", 2);
        // Showing the video ad adds three events under -1, and the last of them is the ready
        // reply.
        assertEquals(before + 3, eventCount(-1));
        assertEquals("mopub_videoad_ready_response 0", responseOfLastEvent());

        MoPubInterstitial broken = new MoPubInterstitial(activity, "");
        // A video ad made with an empty key replaces the working one, so loading it answers Type
        // 1.
        broken.a(AdManager.getInstance());
        AdManager.getInstance().setVideoAd(broken);
        send("mopub_load_videoad", "{}", 3);
        assertEquals("mopub_videoad_ready_response 1", responseOfLastEvent());
    }

    @Test
    public void disableHidesTheBannerAndLaterCommandsChangeNothing() throws Exception
    {
        send("mopub_init", INIT, 1);
        send("mopub_set_visibility", "{\"Visibility\":1}", 2);
        send("mopub_disable", "{}", 3);
        assertEquals(View.INVISIBLE, banner().getVisibility());
        // After disable, the visibility and video commands leave the banner hidden and record no
        // new event.
        send("mopub_set_visibility", "{\"Visibility\":1}", 4);
        int before = eventCount(-1);
        send("mopub_show_videoad", "{}", 5);
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertEquals(before, eventCount(-1));
    }

    @Test
    public void disableBeforeInitTurnsAdsOffWithoutFailingTheUiThread() throws Exception
    {
        // With no banner set, disable runs on a separate thread and the main looper is then idled;
        // ads must end up off without an exception on the UI thread.
        AdManager.getInstance().setBanner(null);
        Thread engine = new Thread(() -> MCDPlatformHelper.executeCommand("mopub_disable", "{}", 1));
        engine.start();
        engine.join();
        idle();
        assertFalse(AdManager.getInstance().isEnabled());
    }

    @Test
    public void destroyingTheGameReleasesTheAds() throws Exception
    {
        send("mopub_init", INIT, 1);
        MoPubView banner = banner();
        // Destroying the game activity detaches the banner from its parent.
        game.pause().stop().destroy();
        assertNull(banner.getParent());
        assertFalse(AdManager.getInstance().getInterstitial().f());
    }

    @Test
    public void chartboostStartsOnce()
    {
        send("chartboost_create", "{\"AppId\":\"cb1\",\"AppSignature\":\"sig\"}", 1);
        send("chartboost_create", "{\"AppId\":\"cb1\",\"AppSignature\":\"sig\"}", 2);
        // Two creates with the same app ID log the start call only once.
        assertEquals(1, ShadowLog.getLogsForTag("Chartboost").stream().filter(item -> item.msg.startsWith("startWithAppId cb1")).count());
    }

    @Test
    public void tapjoyAnswersOnlyAfterCreateWithTheBalanceSpendsAndTheWallClosing() throws Exception
    {
        send("tapjoy_update_points", "{}", 1);
        // Before create, the points command answers nothing under ID 1 and logs an error.
        assertEquals(0, eventCount(1));
        assertFalse(ShadowLog.getLogsForTag("MCD").isEmpty());

        send("tapjoy_create", "{\"AppId\":\"tj\",\"AppSecret\":\"s\"}", 2);
        send("tapjoy_update_points", "{}", 3);
        assertEquals(0, lastEvent(3).getInt("Type"));
        assertEquals(0, lastEvent(3).getInt("Points"));
        send("tapjoy_spend_points", "{\"Points\":5}", 4);
        assertEquals(1, lastEvent(4).getInt("Type"));
        // Spending 5 from a balance of 0 answers Type 1, while spending 0 answers Type 0 with 0
        // points left.
        send("tapjoy_spend_points", "{\"Points\":0}", 5);
        JSONObject spent = lastEvent(5);
        assertEquals(0, spent.getInt("Type"));
        assertEquals(0, spent.getInt("Points"));
        send("tapjoy_show_offer", "{}", 6);
        assertEquals("tapjoy_show_offer_response", lastEvent(6).getString("Response"));
        assertEquals(0, lastEvent(6).getInt("Type"));
    }
}
