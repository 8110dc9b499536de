package com.zalvedor;

import android.media.SoundPool;

/**
 * Load-complete callback for the SoundPool. It finishes the blocked playSound call.
 */
public class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
    final SoundManager manager;

    public SoundLoadListener(SoundManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status)
    {
        // Plays the pending sound that was waiting for this load, then wakes the caller.
        if (status == 0)
        {
            // Only the first pending play with this sound id is taken. The loop breaks right after
            // remove, so the list is not iterated again after it changes.
            for (PendingPlay pendingPlay : manager.pendingPlays)
            {
                if (soundId == pendingPlay.soundId)
                {
                    manager.loadResult = manager.playStream(pendingPlay.soundName, pendingPlay.soundId, pendingPlay.loop);
                    manager.pendingPlays.remove(pendingPlay);
                    break;
                }
            }
        }
        else
        {
            // A failed load still releases the semaphore so the waiting caller returns -1. The
            // matching pending play stays in the list.
            manager.loadResult = -1;
        }
        manager.loadSemaphore.release();
    }
}
