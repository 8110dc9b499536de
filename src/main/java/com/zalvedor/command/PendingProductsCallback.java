/*
 * Reports the inventory that SetupFinishedListener queries after billing setup succeeds. The
 * answer goes out under the init request's requestId as "iab_pending_products_response": Type 1 on
 * failure, and Type 0 with a count on success.
 */
package com.zalvedor.command;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.billing.IabResult;
import com.zalvedor.billing.Inventory;
import com.zalvedor.billing.InventoryListener;

import org.json.JSONObject;

class PendingProductsCallback implements InventoryListener
{
    final IabInitCommand owner;

    private int requestId;

    public PendingProductsCallback(IabInitCommand owner, int requestId)
    {
        this.owner = owner;

        this.requestId = requestId;
    }

    @Override
    public void onResponse(IabResult result, Inventory inventory)
    {
        // On failure the inventory is not touched, and no count is sent.
        if (result.isFailure())
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("Response", "iab_pending_products_response");
                json.put("Type", 1);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }
        else
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("Response", "iab_pending_products_response");
                json.put("Type", 0);
                // The count is the size of getAllPurchases(); for example, an inventory listing
                // two purchases sends count 2, and an empty one sends 0.
                json.put("count", inventory.getAllPurchases().size());
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }
    }
}
