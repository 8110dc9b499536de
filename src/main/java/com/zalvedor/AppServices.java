package com.zalvedor;

/**
 * Holds the game activity for the commands.
 */
public class AppServices
{
    private static AppServices instance = new AppServices();

    private GameActivity activity;

    public static AppServices getInstance()
    {
        return instance;
    }

    public GameActivity getActivity()
    {
        return activity;
    }

    void setActivity(GameActivity activity)
    {
        this.activity = activity;
    }
}
