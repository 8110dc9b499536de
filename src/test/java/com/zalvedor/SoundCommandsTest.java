/*
 * Checks the sound commands against the pool the game's SoundManager uses, read by reflection and
 * unwrapped to the recording shadow. Commands go in through send, while plays are called on
 * SoundManager directly so their stream ids can be used in later commands. A play of a sound that
 * is not yet loaded is run on its own thread, and the test feeds the load result once that thread
 * waits.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

@Config(shadows = RecordingSoundPool.class)
public class SoundCommandsTest extends GameTestBase
{
    private static RecordingSoundPool pool() throws Exception
    {
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return Shadow.extract((SoundPool) field.get(SoundManager.getInstance()));
    }

    /** Plays on another thread, as playSound blocks until the load completes. */
    private static int playWhileLoading(String path, boolean loads) throws Exception
    {
        final AtomicInteger streamId = new AtomicInteger(0);
        Thread player = new Thread(() -> streamId.set(SoundManager.getInstance().playSound(path, false)));
        player.start();
        // Waits until the player thread parks in WAITING, or ends, so the load notice is not sent
        // before playSound starts waiting for it.
        while (player.isAlive() && player.getState() != Thread.State.WAITING)
        {
            Thread.sleep(5);
        }
        // A false result makes the load fail, which the test expects playSound to answer with -1.
        pool().notifyPathLoaded(path, loads);
        // Capped at 5 s; if playSound never returns, the id stays at its initial 0.
        player.join(5000);
        return streamId.get();
    }

    @Test
    public void preloadedSoundPlaysAtOnceAndStreamCommandsActOnIt() throws Exception
    {
        send("mcd_sound_preload", "{\"Path\":\"/sdcard/game/kick.ogg\"}", 1);
        int streamId = SoundManager.getInstance().playSound("/sdcard/game/kick.ogg", true);
        assertTrue(pool().wasPathPlayed("/sdcard/game/kick.ogg"));
        // A loop of -1 is SoundPool's endless loop, asked for by playSound's true flag.
        assertEquals(-1, pool().getPathPlaybacks("/sdcard/game/kick.ogg").get(0).loop);

        send("mcd_sound_pause", "{\"SoundId\":" + streamId + "}", 2);
        send("mcd_sound_resume", "{\"SoundId\":" + streamId + "}", 3);
        send("mcd_sound_stop", "{\"SoundId\":" + streamId + "}", 4);
        // Each stream command is expected to reach the pool once, in the order sent.
        assertEquals(Arrays.asList("pause " + streamId, "resume " + streamId, "stop " + streamId), pool().calls);
    }

    @Test
    public void playSoundWaitsForTheLoad() throws Exception
    {
        // A preload that completes wakes no later play.
        send("mcd_sound_preload", "{\"Path\":\"/sdcard/game/horn.ogg\"}", 1);
        pool().notifyPathLoaded("/sdcard/game/horn.ogg", true);
        // The first play on this path is expected to get stream id 1.
        assertEquals(1, playWhileLoading("/sdcard/game/whistle.ogg", true));
        assertTrue(pool().wasPathPlayed("/sdcard/game/whistle.ogg"));
        assertEquals(-1, playWhileLoading("/sdcard/game/broken.ogg", false));
    }

    @Test
    public void allCommandsActOnEveryTrackedStreamAndUnloadFreesTheSound() throws Exception
    {
        send("mcd_sound_preload", "{\"Path\":\"/sdcard/game/crowd.ogg\"}", 1);
        send("mcd_sound_preload", "{\"Path\":\"/sdcard/game/drum.ogg\"}", 2);
        int crowd = SoundManager.getInstance().playSound("/sdcard/game/crowd.ogg", false);
        int drum = SoundManager.getInstance().playSound("/sdcard/game/drum.ogg", false);

        // Pause-all is expected as one autoPause, while resume-all and stop-all act on each
        // tracked stream.
        send("mcd_sound_pause_all", "{}", 3);
        send("mcd_sound_resume_all", "{}", 4);
        send("mcd_sound_stop_all", "{}", 5);
        crowd = SoundManager.getInstance().playSound("/sdcard/game/crowd.ogg", false);
        // For a path already loaded this gives the existing sound id, the one unload should free.
        int soundId = SoundManager.getInstance().getOrLoadSound("/sdcard/game/crowd.ogg");
        send("mcd_sound_unload", "{\"Path\":\"/sdcard/game/crowd.ogg\"}", 6);
        // Unloading a path never loaded is expected to log nothing under MCD, as checked next.
        send("mcd_sound_unload", "{\"Path\":\"/sdcard/game/never.ogg\"}", 7);
        assertTrue(ShadowLog.getLogsForTag("MCD").isEmpty());

        List<String> expected = Arrays.asList("autoPause", "resume " + crowd, "resume " + drum,
                "stop " + crowd, "stop " + drum, "stop " + crowd, "unload " + soundId);
        // Size plus containsAll leaves the order of the stream calls open, but unload must be the
        // last call.
        assertEquals(expected.size(), pool().calls.size());
        assertTrue(pool().calls.containsAll(expected));
        assertEquals("unload " + soundId, pool().calls.get(expected.size() - 1));
    }
}
