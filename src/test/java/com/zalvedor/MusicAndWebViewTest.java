/*
 * Checks the music and web view commands through the game's command entry. The music test gathers
 * every MediaPlayer and its shadow as each is created, so it can tell whether a command reused the
 * current player or made a new one. The web view test finds the view as the last child of the
 * activity layout and follows it through load, move and destroy.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

public class MusicAndWebViewTest extends GameTestBase
{
    @Test
    public void musicCommandsDriveOnePlayer()
    {
        // Filled in creation order, so index 0 is the player made by the preload and index 1 the
        // one made by the later play of another path.
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        final List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> {
            mediaPlayers.add(player);
            players.add(shadow);
        });
        // Gives each path a one-minute duration so that the shadow players can prepare them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/music/theme.ogg"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/music/final.ogg"), new ShadowMediaPlayer.MediaInfo(60000, 0));

        send("mcd_music_preload", "{\"Path\":\"/sdcard/music/theme.ogg\"}", 1);
        assertEquals(State.PREPARED, players.get(0).getState());
        send("mcd_music_play", "{\"Path\":\"/sdcard/music/theme.ogg\",\"Loop\":1}", 2);
        // Playing the preloaded path reuses its player, so the count stays at one.
        assertEquals(1, players.size());
        assertEquals(State.STARTED, players.get(0).getState());
        assertTrue(mediaPlayers.get(0).isLooping());

        send("mcd_music_pause", "{}", 3);
        assertEquals(State.PAUSED, players.get(0).getState());
        send("mcd_music_resume", "{}", 4);
        assertEquals(State.STARTED, players.get(0).getState());
        // Moves the position to 30 s so that rewind's return to 0 can be seen.
        players.get(0).setCurrentPosition(30000);
        send("mcd_music_rewind", "{}", 5);
        assertEquals(0, players.get(0).getCurrentPositionRaw());

        // A different path ends the old player and starts a new one; with no Loop key the new
        // player does not loop.
        send("mcd_music_play", "{\"Path\":\"/sdcard/music/final.ogg\"}", 6);
        assertEquals(State.END, players.get(0).getState());
        assertEquals(State.STARTED, players.get(1).getState());
        assertFalse(mediaPlayers.get(1).isLooping());
        send("mcd_music_stop", "{}", 7);
        assertEquals(State.END, players.get(1).getState());
    }

    @Test
    public void webViewCommandsPlaceLoadMoveAndRemoveTheView()
    {
        // The view is expected last in the activity layout, with width, height and margins taken
        // from the JSON and JavaScript turned on.
        send("webview_create", "{\"idx\":2,\"left\":10,\"top\":20,\"width\":300,\"height\":200,\"js\":\"start()\"}", 1);
        RelativeLayout layout = activity.getLayout();
        WebView webView = (WebView) layout.getChildAt(layout.getChildCount() - 1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        send("webview_load_url", "{\"idx\":2,\"Path\":\"http://example.com/news\"}", 2);
        assertEquals("http://example.com/news", shadowOf(webView).getLastLoadedUrl());
        // Finishing the page by hand runs the js given at create, which shows up as a javascript:
        // URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://example.com/news");
        assertEquals("javascript:start()", shadowOf(webView).getLastLoadedUrl());

        send("webview_set_pos", "{\"idx\":2,\"x\":40,\"y\":50}", 3);
        assertEquals(40, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).leftMargin);
        assertEquals(50, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).topMargin);

        // A move for an idx that has no view must pass without error before the real view is
        // destroyed.
        send("webview_set_pos", "{\"idx\":9,\"x\":1,\"y\":1}", 4);
        send("webview_destroy", "{\"idx\":2}", 5);
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
