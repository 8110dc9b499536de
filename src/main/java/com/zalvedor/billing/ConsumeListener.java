package com.zalvedor.billing;

/**
 * Told, on the UI thread, the outcome of a consume.
 */
public interface ConsumeListener
{
    /**
     * purchase is the one that was passed to consume; result holds the response code.
     */
    void onConsumeFinished(Purchase purchase, IabResult result);
}
