package com.tapjoy;

/**
 * Stand-in for Tapjoy's notifier of a points spend.
 */
public interface TapjoySpendPointsNotifier
{
    void getSpendPointsResponse(String currencyName, int pointTotal);

    void getSpendPointsResponseFailed(String error);
}
