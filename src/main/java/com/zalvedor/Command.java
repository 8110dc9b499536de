package com.zalvedor;

import org.json.JSONObject;

/**
 * A command that native code runs by name through MCDPlatformHelper.
 */
public interface Command
{
    /**
     * The key MCDPlatformHelper stores the command under. A later command with the same name
     * replaces this one.
     */
    String getName();

    void execute(JSONObject jcmd, int callbackId);

    /**
     * True when the command must run on the UI thread.
     */
    boolean isAsync();
}
