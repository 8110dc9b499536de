/*
 * Drives the Facebook commands through the game and checks the Type field of the last event logged
 * for each callback id, whose expected value differs by command and by sign-in state. A @Before
 * closes and replaces the active Session, so each test starts with no token. Inside a test the
 * order of sends matters, because later commands depend on the login or logout done earlier. The
 * last test steps the main looper one task at a time to sign out between two queued steps of one
 * command.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class FacebookCommandsTest extends GameTestBase
{
    private static final String LOGIN = "{\"permissions\":[\"email\",\"user_friends\"]}";
    /**
     * Tail of a post payload with no opening brace, so callers prefix "{\"withoutDialog\":true,"
     * or false to build one complete JSON object.
     */
    private static final String POST = "\"name\":\"n\",\"caption\":\"c\",\"description\":\"d\",\"link\":\"l\",\"picture\":\"p\",\"actions\":\"a\",\"fbId\":\"\"}";

    /** Each test starts signed out, as a fresh install would. */
    @Before
    public void signOut()
    {
        // Clearing the token matters, as a fresh Session picks up a saved token (see the
        // CREATED_TOKEN_LOADED check below), so without it a test could start signed in.
        Session.getActiveSession().closeAndClearTokenInformation();
        Session.setActiveSession(new Session(activity));
        // Runs any main-looper work the close queued before the test body starts sending commands.
        idle();
    }

    /**
     * Type of the newest event for the id; throws NullPointerException when none was logged, since
     * lastEvent then gives null.
     */
    private static int type(int callbackId) throws Exception
    {
        return lastEvent(callbackId).getInt("Type");
    }

    @Test
    public void signInPermissionsAndSignOut() throws Exception
    {
        // Init with no saved token leaves the session closed, and a status query then answers 1,
        // while the same kind of query answers 0 once login has granted the permissions.
        send("facebook_init", LOGIN, 1);
        assertFalse(Session.getActiveSession().isOpened());
        send("facebook_request_permissions_status", "{\"permissions\":[\"email\"]}", 2);
        assertEquals(1, type(2));

        send("facebook_login", LOGIN, 3);
        assertTrue(Session.getActiveSession().isOpened());
        // Login logs no event of its own for its callback id.
        assertEquals(0, eventCount(3));
        send("facebook_request_permissions_status", "{\"permissions\":[\"email\",\"user_friends\"]}", 4);
        assertEquals(0, type(4));
        send("facebook_request_permissions", "{\"permissions\":[\"email\"]}", 5);
        assertEquals(1, type(5));
        // Asking for publish_actions while signed in is expected to add it to the session's
        // permissions.
        send("facebook_request_permissions", "{\"permissions\":[\"publish_actions\"]}", 6);
        assertEquals(1, type(6));
        assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
        send("facebook_request_status", "{}", 7);
        assertEquals(0, eventCount(7));

        // A new Session loads the token saved by the login above, and init alone then opens it, so
        // a stored sign-in is restored without facebook_login.
        Session.setActiveSession(new Session(activity));
        assertEquals(SessionState.CREATED_TOKEN_LOADED, Session.getActiveSession().getState());
        send("facebook_init", LOGIN, 8);
        assertTrue(Session.getActiveSession().isOpened());

        send("facebook_logout", "{}", 9);
        assertTrue(Session.getActiveSession().isClosed());
        // After logout a permission request answers nothing and does not reopen the session.
        send("facebook_request_permissions", "{\"permissions\":[\"publish_actions\"]}", 10);
        assertEquals(0, eventCount(10));
        assertTrue(Session.getActiveSession().isClosed());
        send("facebook_login", LOGIN, 11);
        assertTrue(Session.getActiveSession().isOpened());
    }

    @Test
    public void postsStoriesRequestsAndAchievementsAnswerType1WhenSignedIn() throws Exception
    {
        String request = "{\"message\":\"Play\",\"title\":\"Join\",\"facebookIds\":\"1,2\",\"excludeIds\":\"\"}";
        // The same app request answers 0 here, before login, and 1 once signed in.
        send("facebook_sendrequest", request, 1);
        assertEquals(0, type(1));

        send("facebook_login", LOGIN, 2);
        // Posting with or without the dialog is expected to answer 1 under the response name
        // facebook_post_response.
        send("facebook_post", "{\"withoutDialog\":true," + POST, 3);
        assertEquals("facebook_post_response", lastEvent(3).getString("Response"));
        assertEquals(1, type(3));
        send("facebook_post", "{\"withoutDialog\":false," + POST, 4);
        assertEquals(1, type(4));
        send("facebook_publish_story", "{\"action\":\"game:score\",\"user\":\"me\",\"target\":{\"game\":\"http://example.com\"}}", 5);
        assertEquals(1, type(5));
        assertTrue(lastEvent(5).has("ActionID"));
        send("facebook_sendrequest", request, 6);
        assertEquals("facebook_sendrequest_response", lastEvent(6).getString("Response"));
        assertEquals(1, type(6));
        send("facebook_earn_achievement", "{\"url\":\"http://example.com/achievement\"}", 7);
        assertEquals(1, type(7));
    }

    @Test
    public void friendsPhotosAndScores() throws Exception
    {
        send("facebook_login", LOGIN, 1);
        send("facebook_get_friendlist", "{}", 2);
        // Friend list events arrive under callback id -1, not the id 2 sent, and the list is empty
        // in this test setup.
        JSONObject friends = lastEvent(-1);
        assertEquals(0, friends.getInt("Type"));
        assertEquals(0, friends.getJSONObject("Data").getJSONArray("data").length());

        // A hex string picture uploads with Type 1, while an empty picture answers 0.
        send("facebook_upload_photo", "{\"picture\":\"89504e47\",\"message\":\"Win\"}", 3);
        assertEquals(1, type(3));
        send("facebook_upload_photo", "{\"picture\":\"\",\"message\":\"Win\"}", 4);
        assertEquals(0, type(4));

        send("facebook_update_player_score", "{\"score\":120}", 5);
        assertEquals("facebook_update_player_score_response", lastEvent(5).getString("Response"));
        assertEquals(1, type(5));
        send("facebook_read_all_score", "{}", 6);
        assertEquals(1, type(6));
        JSONArray scores = lastEvent(6).getJSONArray("scores");
        assertEquals(1, scores.length());
        assertEquals(120, scores.getJSONObject(0).getInt("score"));

        // Sending 50 after 120 leaves the read score at 120, so a lower score does not replace the
        // stored one.
        send("facebook_update_player_score", "{\"score\":50}", 7);
        assertEquals(1, type(7));
        send("facebook_read_all_score", "{}", 8);
        scores = lastEvent(8).getJSONArray("scores");
        assertEquals(1, scores.length());
        assertEquals(120, scores.getJSONObject(0).getInt("score"));
    }

    @Test
    public void failedRequestsAnswerTheirFailureType() throws Exception
    {
        // Signed out, each of these answers 0, while the friend list answers 1 on id -1.
        send("facebook_post", "{\"withoutDialog\":true," + POST, 1);
        assertEquals(0, type(1));
        send("facebook_earn_achievement", "{\"url\":\"http://example.com/achievement\"}", 2);
        assertEquals(0, type(2));
        send("facebook_read_all_score", "{}", 3);
        assertEquals(0, type(3));
        send("facebook_update_player_score", "{\"score\":1000}", 4);
        assertEquals(0, type(4));
        send("facebook_get_friendlist", "{}", 5);
        assertEquals(1, lastEvent(-1).getInt("Type"));

        // The stored score is read while signed in, and the post that follows fails once signed out.
        send("facebook_login", LOGIN, 6);
        // Called directly rather than through send, which would idle the looper and let the whole
        // command finish signed in; runOneTask advances just one queued task.
        MCDPlatformHelper.executeCommand("facebook_update_player_score", "{\"score\":1000}", 7);
        shadowOf(Looper.getMainLooper()).runOneTask();
        Session.getActiveSession().closeAndClearTokenInformation();
        idle();
        assertEquals(0, type(7));
    }
}
