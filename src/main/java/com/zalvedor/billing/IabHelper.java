/*
 * Wraps the billing service's binder calls and turns each outcome into an IabResult code for a
 * listener. startSetup has to connect first, because every other call goes through the service
 * field it fills. While that field is null, a call throws, and the catch reports it as
 * REMOTE_EXCEPTION. A purchase takes two steps: launchPurchase records the request code and
 * listener and starts the buy intent. The activity's onActivityResult then passes the outcome to
 * handleActivityResult, which checks the signature and reports. queryInventory reads the owned
 * items page by page through queryPurchases, and consume spends an item by its token.
 */
package com.zalvedor.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's billing service (API version 3, in-app items). Every purchase's signature is
 * checked against the public key; one that fails is neither reported as bought nor kept in the
 * inventory. The listeners are called on the thread that calls the helper, which is the UI thread.
 */
public class IabHelper
{
    /**
     * Every service call sends API version 3 with the "inapp" type, so subscriptions are never
     * queried or bought here.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Used when the bind fails or the binder yields no interface. The negative codes below are
     * produced here, never returned by the service.
     */
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int VERIFICATION_FAILED = -1003;
    private static final int USER_CANCELLED = -1005;
    private static final int MISSING_TOKEN = -1007;

    private final Context context;
    /**
     * Kept as Base64 text and decoded again on each verify call.
     */
    private final String publicKey;
    private boolean debug;
    private IInAppBillingService service;
    /**
     * Only one purchase can be pending. A second launchPurchase overwrites these, so the first
     * listener is never called.
     */
    private int purchaseRequestCode;
    private PurchaseListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey)
    {
        this.context = context;
        this.publicKey = base64PublicKey;
    }

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    private void debug(String message)
    {
        if (debug)
        {
            Log.d("IabHelper", message);
        }
    }

    /**
     * Binds to the billing service and checks that it supports in-app billing. A bind that fails or
     * finds no service reports failure.
     */
    public void startSetup(final SetupListener listener)
    {
        ServiceConnection connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Stays as the result when asInterface gives null, so the listener still hears
                // back.
                int response = BILLING_UNAVAILABLE;
                try
                {
                    if (service != null)
                    {
                        response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    }
                }
                catch (Exception e)
                {
                    response = REMOTE_EXCEPTION;
                }
                debug("Setup: " + response);
                // Bound-service callbacks run on the main thread, so the listener does too. It is
                // called once per connection event.
                listener.onSetupFinished(new IabResult(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                // Later calls then throw on the null service and report REMOTE_EXCEPTION.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package limits the bind to the Play Store's own service.
        intent.setPackage("com.android.vending");
        // When binding cannot start, the listener is called at once, before startSetup returns.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
        {
            listener.onSetupFinished(new IabResult(BILLING_UNAVAILABLE));
        }
    }

    /**
     * Reads the owned purchases and, when querySkuDetails is true, the details of moreSkus.
     */
    public void queryInventory(boolean querySkuDetails, List<String> moreSkus, InventoryListener listener)
    {
        Inventory inventory = new Inventory();
        int response;
        try
        {
            response = queryPurchases(inventory);
            // Details are fetched only when the purchase query succeeded and there are SKUs to ask
            // about. If the details query then fails, its code replaces the result, but the
            // purchases already read stay in the inventory.
            if (response == 0 && querySkuDetails && moreSkus != null && !moreSkus.isEmpty())
            {
                Bundle query = new Bundle();
                // Copied because putStringArrayList takes an ArrayList, and any List may come in.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
                Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
                response = details.getInt("RESPONSE_CODE");
                if (response == 0)
                {
                    for (String json : details.getStringArrayList("DETAILS_LIST"))
                    {
                        inventory.addSkuDetails(new SkuDetails(json));
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception ends here, including a null service or a missing list.
            response = REMOTE_EXCEPTION;
        }
        debug("Inventory: " + response);
        // The listener gets the inventory even on failure, possibly partly filled.
        listener.onResponse(new IabResult(response), inventory);
    }

    private int queryPurchases(Inventory inventory) throws Exception
    {
        String continuationToken = null;
        // Repeats while the service returns a continuation token. For example, a first page with
        // token "t" leads to a second call with "t", and a null or empty token ends the loop.
        do
        {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            int response = owned.getInt("RESPONSE_CODE");
            // A non-zero code stops paging. Purchases added from earlier pages remain in the
            // inventory.
            if (response != 0)
            {
                return response;
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are matched by index. A purchase whose signature fails
            // is skipped without changing the response code.
            for (int i = 0; i < data.size(); i++)
            {
                if (verify(data.get(i), signatures.get(i)))
                {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        }
        while (!TextUtils.isEmpty(continuationToken));
        return 0;
    }

    /**
     * Asks for a buy intent and starts it for a result, which handleActivityResult reads.
     */
    public void launchPurchase(Activity activity, String sku, int requestCode, PurchaseListener listener, String extraData)
    {
        int response;
        try
        {
            Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            response = buyIntent.getInt("RESPONSE_CODE");
            if (response == 0)
            {
                PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
                // Saved before the intent starts, so that handleActivityResult can match the
                // result to this purchase.
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Success calls no listener here. handleActivityResult reports the outcome later.
                return;
            }
        }
        catch (Exception e)
        {
            response = REMOTE_EXCEPTION;
        }
        debug("Buy intent: " + response);
        // Failure is reported now, with a null purchase.
        listener.onResponse(new IabResult(response), null);
    }

    /**
     * Reads the purchase that the buy intent returned. False when the result is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != purchaseRequestCode || purchaseListener == null)
        {
            // Returning false lets the activity pass the result to its default handling.
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // Cleared before the listener runs, so a repeated result for the same code returns false
        // instead of being reported twice.
        purchaseListener = null;
        // Kept when the result is not RESULT_OK or there is no data.
        int response = USER_CANCELLED;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            // A missing RESPONSE_CODE extra is read as 0, which counts as success.
            response = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Example: a null purchaseData makes getBytes throw inside verify, which returns
            // false, so the result is VERIFICATION_FAILED and no purchase is reported.
            if (response == 0 && !verify(purchaseData, signature))
            {
                response = VERIFICATION_FAILED;
            }
            else if (response == 0)
            {
                try
                {
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
                }
                catch (Exception e)
                {
                    // If constructing the Purchase throws, the listener gets BAD_RESPONSE and a
                    // null purchase.
                    response = BAD_RESPONSE;
                }
            }
        }
        debug("Purchase: " + response);
        listener.onResponse(new IabResult(response), purchase);
        return true;
    }

    public void consume(Purchase purchase, ConsumeListener listener)
    {
        int response = MISSING_TOKEN;
        try
        {
            // An empty or null token skips the service and reports MISSING_TOKEN.
            if (!TextUtils.isEmpty(purchase.getToken()))
            {
                response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            }
        }
        catch (Exception e)
        {
            response = REMOTE_EXCEPTION;
        }
        debug("Consume: " + response);
        listener.onConsumeFinished(purchase, new IabResult(response));
    }

    /**
     * True when the signature is the public key's RSA with SHA-1 over the signed data.
     */
    private boolean verify(String signedData, String signature)
    {
        try
        {
            // The key is decoded and built on each call. A key that cannot be decoded or parsed
            // makes verify false for every purchase.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Decoder.decode(publicKey)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64Decoder.decode(signature));
        }
        catch (Exception e)
        {
            // Any failure, whether a bad key, bad Base64 or null data, counts as an invalid
            // signature.
            debug("Signature verification failed: " + e);
            return false;
        }
    }
}
