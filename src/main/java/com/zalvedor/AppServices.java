/*
 * Keeps in a process-wide singleton the game activity and the billing helper, so code without a
 * reference to either can reach them.
 */
package com.zalvedor;

import com.zalvedor.billing.IabHelper;

/**
 * Holds the game activity and the billing helper for the commands.
 */
public class AppServices
{
    /**
     * Created when the class loads, so getInstance never returns null. Its fields do stay null
     * until they are set.
     */
    private static AppServices instance = new AppServices();

    private GameActivity activity;
    private IabHelper iabHelper;

    public static AppServices getInstance()
    {
        return instance;
    }

    public GameActivity getActivity()
    {
        return activity;
    }

    /**
     * GameActivity.onCreate sets this. Until then getActivity returns null, and so does
     * MCDPlatformHelper.context().
     */
    void setActivity(GameActivity activity)
    {
        this.activity = activity;
    }

    public IabHelper getIabHelper()
    {
        return iabHelper;
    }

    public void setIabHelper(IabHelper iabHelper)
    {
        this.iabHelper = iabHelper;
    }
}
