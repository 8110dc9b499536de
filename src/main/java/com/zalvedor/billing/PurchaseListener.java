package com.zalvedor.billing;

/**
 * Told, on the UI thread, the outcome of a purchase.
 */
public interface PurchaseListener
{
    void onResponse(IabResult result, Purchase purchase);
}
