package com.zalvedor;

/**
 * Singleton that tells whether Chartboost was started, with the activity it starts on.
 */
public class ChartboostManager
{
    private static ChartboostManager instance = new ChartboostManager();

    private boolean started = false;

    public static ChartboostManager getInstance()
    {
        return instance;
    }

    /**
     * The activity is not kept here. It is read from AppServices, so it is null until
     * GameActivity.onCreate runs.
     */
    public GameActivity getActivity()
    {
        return AppServices.getInstance().getActivity();
    }

    public void setStarted(boolean started)
    {
        this.started = started;
    }
}
