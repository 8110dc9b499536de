/*
 * Parses a product's JSON once, keeping its ID, title and price as strings and the raw text for
 * toString.
 */
package com.zalvedor.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, parsed from the JSON that Google Play returns.
 */
public class SkuDetails
{
    private final String json;
    private final String productId;
    private final String productName;
    private final String price;

    public SkuDetails(String json) throws JSONException
    {
        // Malformed JSON throws here, before any field is set.
        JSONObject details = new JSONObject(json);
        this.json = json;
        this.productId = details.optString("productId");
        this.productName = details.optString("title");
        // The price is kept as the display string that was returned, such as "$1.99", and is not
        // parsed into a number.
        this.price = details.optString("price");
    }

    public String getProductId()
    {
        return productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getPrice()
    {
        return price;
    }

    @Override
    public String toString()
    {
        return "SkuDetails:" + json;
    }
}
