/*
 * Plain holder for one play request, queued in SoundManager.pendingPlays until SoundLoadListener
 * finds its soundId and plays it.
 */
package com.zalvedor;

public class PendingPlay
{
    final SoundManager owner;
    public String soundName;
    public int soundId;
    public boolean loop;

    public PendingPlay(SoundManager owner, String soundName, int soundId, boolean loop)
    {
        this.owner = owner;

        this.soundName = soundName;
        this.soundId = soundId;
        this.loop = loop;
    }
}
