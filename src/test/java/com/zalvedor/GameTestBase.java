package com.zalvedor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the program does and plays the engine's part: commands go in through
 * MCDPlatformHelper, events come back through the engine stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
    protected ActivityController<GameActivity> game;
    protected GameActivity activity;

    @Before
    public void startGame()
    {
        // Each test gets a new activity that has gone through create, start and resume.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
    }

    protected void send(String name, String json, int callbackId)
    {
        MCDPlatformHelper.executeCommand(name, json, callbackId);
        // Runs the posted main-thread work, so the events are logged before the test checks them.
        idle();
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events that the engine received for the callback id, in order. */
    private static List<String> events(int callbackId)
    {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MCDNativeCallbacks"))
        {
            // Messages are "<id> {json}". The space after the id keeps id 1 from matching 10 or
            // 12.
            if (item.msg.startsWith(callbackId + " "))
            {
                // Keeps the first '{' to the last '}'. A message for this id without braces makes
                // substring throw.
                events.add(item.msg.substring(item.msg.indexOf('{'), item.msg.lastIndexOf('}') + 1));
            }
        }
        return events;
    }

    /** The latest event that the engine received for the callback id, or null. */
    protected static JSONObject lastEvent(int callbackId) throws Exception
    {
        List<String> events = events(callbackId);
        return events.isEmpty() ? null : new JSONObject(events.get(events.size() - 1));
    }

    protected static int eventCount(int callbackId)
    {
        return events(callbackId).size();
    }
}
