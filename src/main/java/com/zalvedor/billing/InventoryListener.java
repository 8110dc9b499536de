package com.zalvedor.billing;

/**
 * Told, on the UI thread, the result of an inventory query.
 */
public interface InventoryListener
{
    void onResponse(IabResult result, Inventory inventory);
}
