package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's billing service, which can't be reached here. It answers unpaid:
 * billing is supported, nothing is owned, the catalogue is empty and a buy intent is refused as
 * cancelled by the user. Only a test's own call adds a product, an owned purchase or a buy intent.
 * The host hands its binder out for bindService.
 */
public class PlayBillingService extends IInAppBillingService.Stub
{
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final HashMap<String, String> catalogue = new HashMap<String, String>();
    private final ArrayList<String> purchaseData = new ArrayList<String>();
    private final ArrayList<String> signatures = new ArrayList<String>();
    private PendingIntent buyIntent;

    public void addProduct(String sku, String detailsJson)
    {
        catalogue.put(sku, detailsJson);
    }

    public void addPurchase(String data, String signature)
    {
        purchaseData.add(data);
        signatures.add(signature);
    }

    public void setBuyIntent(PendingIntent buyIntent)
    {
        this.buyIntent = buyIntent;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        // Only "inapp" is answered OK here, while Play can also answer OK for "subs" where
        // subscriptions are available.
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
        {
            if (catalogue.containsKey(sku))
            {
                details.add(catalogue.get(sku));
            }
        }
        Bundle answer = answer(RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        if (buyIntent == null)
        {
            return answer(RESULT_USER_CANCELED);
        }
        Bundle answer = answer(RESULT_OK);
        answer.putParcelable("BUY_INTENT", buyIntent);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        Bundle answer = answer(RESULT_OK);
        // The type and continuation token are ignored, so every purchase comes in one answer with
        // no INAPP_PURCHASE_ITEM_LIST; Play lists owned SKUs under that key and can split the list
        // with INAPP_CONTINUATION_TOKEN.
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchaseData));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        try
        {
            for (int i = 0; i < purchaseData.size(); i++)
            {
                if (new JSONObject(purchaseData.get(i)).optString("purchaseToken").equals(purchaseToken))
                {
                    purchaseData.remove(i);
                    signatures.remove(i);
                    return RESULT_OK;
                }
            }
        }
        catch (JSONException e)
        {
            // A purchase whose data is no JSON holds no token.
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle answer(int responseCode)
    {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }
}
