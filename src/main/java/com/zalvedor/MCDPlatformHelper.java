package com.zalvedor;

import android.content.res.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps the commands by name and runs the one that native code asks for.
 */
public final class MCDPlatformHelper
{
    /**
     * Static, so the commands outlive any one activity. A later addCommand under the same name
     * replaces the earlier command.
     */
    private static final HashMap<String, Command> commands = new HashMap<String, Command>();

    public static void addCommand(Command command)
    {
        commands.put(command.getName(), command);
    }

    public static GameActivity context()
    {
        // Null before GameActivity.onCreate stores the activity; callers use the value without a
        // null check.
        return AppServices.getInstance().getActivity();
    }

    /**
     * True for a large or bigger screen.
     */
    public static boolean isTablet()
    {
        // Sizes run SMALL 1, NORMAL 2, LARGE 3, XLARGE 4, so only LARGE and XLARGE count as a
        // tablet.
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The entry that native code calls. An async command runs on the UI thread, any other at once.
     */
    public static void executeCommand(String name, String json, final int callbackId)
    {
        final Command command = commands.get(name);
        if (command == null)
        {
            ErrorLog.error("Unknown command: " + name);
            return;
        }
        try
        {
            // Parsed on the caller's thread before dispatch, so bad JSON is logged and no command
            // runs.
            final JSONObject jcmd = new JSONObject(json);
            if (command.isAsync())
            {
                context().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // This runs later on the UI thread, outside the try below, so an exception
                        // thrown here is not caught by it.
                        command.execute(jcmd, callbackId);
                    }
                });
            }
            else
            {
                command.execute(jcmd, callbackId);
            }
        }
        catch (Exception e)
        {
            // Failures are only logged, including a synchronous command's own exception; nothing
            // answers callbackId here.
            ErrorLog.error(e.getMessage());
        }
    }
}
