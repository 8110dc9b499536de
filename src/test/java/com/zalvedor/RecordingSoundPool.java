/*
 * Shadow of SoundPool that keeps Robolectric's load and play handling but replaces pause, resume,
 * stop, autoPause and unload with bodies that only record the call as text, such as "pause 7", in
 * order. Tests enable it through @Config and reach it with Shadow.extract.
 */
package com.zalvedor;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool, which also records what the game asks of its streams.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool
{
    /**
     * One list per shadowed pool, appended in call order and never cleared.
     */
    public final List<String> calls = new ArrayList<String>();

    @Implementation
    protected void pause(int streamId)
    {
        calls.add("pause " + streamId);
    }

    @Implementation
    protected void resume(int streamId)
    {
        calls.add("resume " + streamId);
    }

    @Implementation
    protected void stop(int streamId)
    {
        calls.add("stop " + streamId);
    }

    @Implementation
    protected void autoPause()
    {
        calls.add("autoPause");
    }

    @Implementation
    protected boolean unload(int soundId)
    {
        calls.add("unload " + soundId);
        // Reports success on each unload, whatever the sound id.
        return true;
    }
}
