package com.zalvedor;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Singleton that plays one piece of music at a time on a MediaPlayer.
 */
public class MusicManager
{
    private static MusicManager instance = new MusicManager();

    private MediaPlayer player;
    private String path;
    private boolean paused;

    public static MusicManager getInstance()
    {
        return instance;
    }

    /**
     * Prepares the music without starting it, in place of the current one. As in
     * SoundManager.loadSound, absolute paths are files and any other path is an asset.
     */
    public void preload(String path) throws IOException
    {
        // Only one MediaPlayer is held, so the current one is released first. If a step below
        // throws, the new player stays set with path null, and the next play loads it again.
        stop();
        player = new MediaPlayer();
        // A leading "/" marks a file: "/sdcard/theme.mp3" is read from storage, while
        // "music/theme.mp3" is read from the assets.
        if (path.startsWith("/"))
        {
            player.setDataSource(path);
        }
        else
        {
            AssetFileDescriptor fd = MCDPlatformHelper.context().getAssets().openFd(path);
            // An asset's descriptor can belong to the whole package file, so the offset and length
            // pick out the asset's bytes.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor can be closed as soon as setDataSource returns.
            fd.close();
        }
        // Synchronous: blocks the calling thread until the music is ready to start.
        player.prepare();
        this.path = path;
    }

    /**
     * Starts the music, loading it first unless it is the one already prepared.
     */
    public void play(String path, boolean loop) throws IOException
    {
        // For the same path and a live player, the prepared music is reused, so preload followed
        // by play loads only once.
        if (player == null || !path.equals(this.path))
        {
            preload(path);
        }
        player.setLooping(loop);
        player.start();
        // With paused cleared, resume does nothing until pause runs again.
        paused = false;
    }

    public void pause()
    {
        // Only music that is playing gets paused, so resume restarts only music that pause
        // stopped.
        if (player != null && player.isPlaying())
        {
            player.pause();
            paused = true;
        }
    }

    public void resume()
    {
        if (player != null && paused)
        {
            player.start();
            paused = false;
        }
    }

    public void rewind()
    {
        if (player != null)
        {
            // Moves back to the start and leaves playing or paused as it was.
            player.seekTo(0);
        }
    }

    /**
     * Stops the music and frees the player.
     */
    public void stop()
    {
        if (player != null)
        {
            player.stop();
            player.release();
            player = null;
            // Clearing path makes the next play load again, even for the same path.
            path = null;
            paused = false;
        }
    }
}
