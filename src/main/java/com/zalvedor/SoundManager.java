package com.zalvedor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Singleton that loads named sounds into one SoundPool and tracks the stream ids started for each
 * name, so they can be paused, resumed or stopped as a group.
 */
public class SoundManager
{
    private Context context;

    /**
     * Created eagerly, but soundPool stays null until setContext runs, so every method that
     * touches the pool needs setContext to have been called first.
     */
    private static SoundManager instance = new SoundManager();

    private SoundPool soundPool;

    private float leftVolume;
    private float rightVolume;

    /**
     * Maps a sound name to every stream id started for it, in start order. Looping and one-shot
     * streams both stay listed until stopped or unloaded.
     */
    private final HashMap<String, ArrayList<Integer>> streamsByName = new HashMap<String, ArrayList<Integer>>();
    private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

    /**
     * Plays waiting for their asynchronous load to finish. SoundLoadListener matches them by sound
     * id and removes them. Both sides lock the list.
     */
    final ArrayList<PendingPlay> pendingPlays = new ArrayList<PendingPlay>();

    /**
     * Load statuses by sound id, for loads that completed while no play waited for them: a
     * preload, or a load that completed before its play was queued. That play takes its status.
     */
    final HashMap<Integer, Integer> completedLoads = new HashMap<Integer, Integer>();

    /**
     * Fair semaphore with zero permits. It is released once for each pending play that a load
     * completes, and acquired by playSound after queuing that play.
     */
    Semaphore loadSemaphore;
    /**
     * Written by SoundLoadListener before it releases loadSemaphore. Holds the new stream id, or
     * -1 if the load failed.
     */
    int loadResult;

    public static SoundManager getInstance()
    {
        return instance;
    }

    private void initSoundPool()
    {
        // An earlier pool is released, and its sound and stream ids are forgotten with it.
        if (soundPool != null)
        {
            soundPool.release();
            soundIds.clear();
            streamsByName.clear();
            completedLoads.clear();
        }
        // At most 5 simultaneous streams, on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));

        // Both channels start at half volume, so getVolume returns 0.5 until these change.
        leftVolume = 0.5F;
        rightVolume = 0.5F;

        // Recreated on every setContext call, so a thread still waiting on the old semaphore is
        // not woken by the new pool's listener.
        loadSemaphore = new Semaphore(0, true);
    }

    /**
     * Returns the cached sound id, or loads and caches it. Failed loads (-1) are not cached, so
     * the next call for the same name tries the load again.
     */
    public int getOrLoadSound(String soundName)
    {
        Integer soundId = soundIds.get(soundName);
        if (soundId == null)
        {
            soundId = loadSound(soundName);
            if (soundId != -1)
            {
                soundIds.put(soundName, soundId);
            }
        }
        return soundId;
    }

    /**
     * Returns a stream id, or -1 on failure. An already loaded sound plays at once. An unknown
     * sound is loaded first, and the calling thread blocks until the load listener has played it.
     */
    public int playSound(String soundName, boolean loop)
    {
        int streamId = -1;
        Integer soundId = soundIds.get(soundName);
        if (soundId != null)
        {
            streamId = playStream(soundName, soundId, loop);
        }
        else
        {
            soundId = this.getOrLoadSound(soundName);
            if (soundId == -1)
            {
                streamId = -1;
            }
            else
            {
                // Locking on the pool lets only one caller at a time queue a pending play and
                // wait, so loadResult is read by the thread whose load just completed.
                synchronized (soundPool)
                {
                    synchronized (pendingPlays)
                    {
                        this.pendingPlays.add(new PendingPlay(this, soundName, soundId, loop));
                        // A load that completed before its play was queued is answered now.
                        Integer status = completedLoads.remove(soundId);
                        if (status != null)
                        {
                            new SoundLoadListener(this).onLoadComplete(soundPool, soundId, status);
                        }
                    }
                    try
                    {
                        // Blocks until the load listener has played the sound.
                        this.loadSemaphore.acquire();
                        streamId = this.loadResult;
                    }
                    catch (Exception e)
                    {
                        // An interrupted wait reports failure, but the pending play stays queued
                        // and may still play when the load completes.
                        streamId = -1;
                    }
                }
            }
        }
        return streamId;
    }

    /**
     * Stops the stream and removes the first occurrence of its id from whichever name lists it.
     * Only one name is expected to hold a given id.
     */
    public void stopStream(int streamId)
    {
        soundPool.stop(streamId);
        for (String soundName : streamsByName.keySet())
        {
            if (streamsByName.get(soundName).contains(streamId))
            {
                // indexOf finds the position, and remove(int) is then used so the id is not
                // treated as an object to remove.
                streamsByName.get(soundName).remove(streamsByName.get(soundName).indexOf(streamId));
                break;
            }
        }
    }

    /**
     * Also rebuilds the SoundPool, so it must run before any load or play. Calling it again
     * releases the old pool, and its sounds must be loaded again.
     */
    public void setContext(Context ctx)
    {
        context = ctx;
        initSoundPool();
    }

    public void pauseAll()
    {
        soundPool.autoPause();
    }

    public void pauseStream(int streamId)
    {
        soundPool.pause(streamId);
    }

    public float getVolume()
    {
        // Average of the two channel volumes, for example (0.5 + 0.5) / 2 = 0.5.
        return (leftVolume + rightVolume) / 2.0F;
    }

    /**
     * Stops every tracked stream for the name, then unloads its sound and forgets both mappings.
     */
    public void unloadSound(String soundName)
    {
        ArrayList<Integer> streamIds = streamsByName.get(soundName);
        if (streamIds != null)
        {
            for (Integer streamId : streamIds)
            {
                soundPool.stop(streamId);
            }
        }
        streamsByName.remove(soundName);
        Integer soundId = soundIds.get(soundName);
        // Looks up the name before unloading it; a name that was never loaded has nothing to unload.
        if (soundId != null)
        {
            soundPool.unload(soundId);
        }
        soundIds.remove(soundName);
    }

    /**
     * Absolute paths load from the file system. Any other path is opened as an asset through the
     * context. Returns -1 on any failure.
     */
    public int loadSound(String path)
    {
        int soundId = -1;
        try
        {
            if (path.startsWith("/"))
            {
                soundId = soundPool.load(path, 0);
            }
            else
            {
                AssetFileDescriptor asset = context.getAssets().openFd(path);
                soundId = soundPool.load(asset, 0);
                asset.close();
            }
        }
        catch (Exception e)
        {
            soundId = -1;
            Log.e("MCDSound", "error: " + e.getMessage(), e);
        }

        // SoundPool reports a failed load as 0, so it is turned into the same -1 that callers
        // check for.
        if (soundId == 0)
        {
            soundId = -1;
        }
        return soundId;
    }

    /**
     * Resumes only tracked streams. Streams that have already ended stay tracked, and resume on
     * them has no effect.
     */
    public void resumeAll()
    {
        if (!streamsByName.isEmpty())
        {
            for (Map.Entry<String, ArrayList<Integer>> entry : streamsByName.entrySet())
            {
                for (int streamId : entry.getValue())
                {
                    soundPool.resume(streamId);
                }
            }
        }
    }

    public void resumeStream(int streamId)
    {
        soundPool.resume(streamId);
    }

    /**
     * Stops every tracked stream, then clears the map. Sound ids stay loaded, so later plays start
     * at once.
     */
    public void stopAll()
    {
        if (!streamsByName.isEmpty())
        {
            for (Map.Entry<String, ArrayList<Integer>> entry : streamsByName.entrySet())
            {
                for (int streamId : entry.getValue())
                {
                    soundPool.stop(streamId);
                }
            }
        }
        streamsByName.clear();
    }

    /**
     * Plays at priority 1 and normal rate. loop=true maps to -1 (repeat until stopped), false to 0
     * (play once). The new id is recorded under the name even when play returns 0.
     */
    final int playStream(String soundName, int soundId, boolean loop)
    {
        int streamId = soundPool.play(soundId, leftVolume, rightVolume, 1, loop ? -1 : 0, 1.0F);
        ArrayList<Integer> streamIds;
        if (!streamsByName.containsKey(soundName))
        {
            streamIds = new ArrayList<Integer>();
            streamsByName.put(soundName, streamIds);
        }
        else
        {
            streamIds = streamsByName.get(soundName);
        }
        streamIds.add(streamId);

        return streamId;
    }
}
