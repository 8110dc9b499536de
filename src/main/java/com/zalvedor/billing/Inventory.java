/*
 * Gathers one query's results: product details keyed by product ID and owned purchases in the
 * order added. Code in the package fills it, and callers read from it.
 */
package com.zalvedor.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The owned purchases and the product details that a query found.
 */
public class Inventory
{
    private final HashMap<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    private final List<Purchase> purchases = new ArrayList<Purchase>();

    public SkuDetails getSkuDetails(String sku)
    {
        return skuDetails.get(sku);
    }

    public List<Purchase> getAllPurchases()
    {
        // Returns a new list on each call, so a caller that changes it leaves the stored list as
        // it was.
        return new ArrayList<Purchase>(purchases);
    }

    void addSkuDetails(SkuDetails details)
    {
        // A second detail with the same product ID replaces the first.
        skuDetails.put(details.getProductId(), details);
    }

    void addPurchase(Purchase purchase)
    {
        purchases.add(purchase);
    }
}
