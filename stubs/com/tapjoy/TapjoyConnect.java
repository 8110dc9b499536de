package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy offer service, which can't be reached here. No offer can be completed, so
 * the points balance starts at 0; spending more than the balance fails. The offer wall has nothing
 * to show, so it opens and closes at once.
 */
public class TapjoyConnect
{
    private static final String CURRENCY = "points";
    private static TapjoyConnect instance;

    private int points;
    private TapjoyViewNotifier viewNotifier;

    public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, String> flags)
    {
        instance = new TapjoyConnect();
    }

    /**
     * Null until requestTapjoyConnect.
     */
    public static TapjoyConnect getTapjoyConnectInstance()
    {
        return instance;
    }

    public void setTapjoyViewNotifier(TapjoyViewNotifier notifier)
    {
        viewNotifier = notifier;
    }

    public void showOffers()
    {
        if (viewNotifier != null)
        {
            viewNotifier.viewWillOpen(0);
            viewNotifier.viewDidOpen(0);
            viewNotifier.viewWillClose(0);
            viewNotifier.viewDidClose(0);
        }
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
    {
        if (amount > points)
        {
            notifier.getSpendPointsResponseFailed("Balance too low");
        }
        else
        {
            points -= amount;
            notifier.getSpendPointsResponse(CURRENCY, points);
        }
    }

    public void getTapPoints(TapjoyNotifier notifier)
    {
        notifier.getUpdatePoints(CURRENCY, points);
    }
}
