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
        // Plays the pending sound that was waiting for this load, then wakes its caller. A load that
        // no play waits for yet wakes nobody: it is kept for the play that comes for it.
        synchronized (manager.pendingPlays)
        {
            // Only the first pending play with this sound id is taken. The loop returns right after
            // remove, so the list is not iterated again after it changes.
            for (PendingPlay pendingPlay : manager.pendingPlays)
            {
                if (soundId == pendingPlay.soundId)
                {
                    // A failed load wakes the waiting caller with -1.
                    manager.loadResult = status == 0 ? manager.playStream(pendingPlay.soundName, pendingPlay.soundId, pendingPlay.loop) : -1;
                    manager.pendingPlays.remove(pendingPlay);
                    manager.loadSemaphore.release();
                    return;
                }
            }
            manager.completedLoads.put(soundId, status);
        }
    }
}
