package com.zalvedor.billing;

/**
 * Told, on the UI thread, the end of setup.
 */
public interface SetupListener
{
    void onSetupFinished(IabResult result);
}
