package com.tapjoy;

/**
 * Stand-in for Tapjoy's notifier of the points balance.
 */
public interface TapjoyNotifier
{
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
