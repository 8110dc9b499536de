package com.tapjoy;

/**
 * Stand-in for Tapjoy's offer wall notifier.
 */
public interface TapjoyViewNotifier
{
    void viewWillOpen(int viewType);

    void viewDidOpen(int viewType);

    void viewWillClose(int viewType);

    void viewDidClose(int viewType);
}
