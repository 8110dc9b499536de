/*
 * Parses a purchase's signed JSON once, at construction, and keeps its order ID and token next to
 * the signed text and signature exactly as they were given.
 */
package com.zalvedor.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, parsed from the JSON that Google Play signed. Only in-app items are sold here.
 */
public class Purchase
{
    private final String orderId;
    private final String token;
    private final String signedData;
    private final String signature;

    public Purchase(String itemType, String signedData, String signature) throws JSONException
    {
        // Malformed JSON throws JSONException here, so no Purchase is ever made from text that
        // cannot be parsed.
        JSONObject json = new JSONObject(signedData);
        this.orderId = json.optString("orderId");
        // Reads "token" first and falls back to "purchaseToken" when that key is absent.
        this.token = json.optString("token", json.optString("purchaseToken"));
        this.signedData = signedData;
        this.signature = signature;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getToken()
    {
        return token;
    }

    public String getSignedData()
    {
        return signedData;
    }

    public String getSignature()
    {
        return signature;
    }
}
