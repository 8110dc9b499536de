/*
 * Receives the result of IabHelper.startSetup. It answers the "iab_init" request with Type 1 on
 * failure. On success it sends Type 0 and then queries the inventory, so PendingProductsCallback
 * sends a second response under the same requestId.
 */
package com.zalvedor.command;

import com.zalvedor.AppServices;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.billing.IabResult;
import com.zalvedor.billing.SetupListener;

import org.json.JSONObject;

class SetupFinishedListener implements SetupListener
{
    final IabInitCommand owner;

    private int requestId;

    public SetupFinishedListener(IabInitCommand owner, int requestId)
    {
        this.owner = owner;

        this.requestId = requestId;
    }

    @Override
    public void onSetupFinished(IabResult result)
    {
        // On failure no inventory query follows, so only one response is sent.
        if (result.isFailure())
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("Response", owner.getName() + "_response");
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
                json.put("Response", owner.getName() + "_response");
                json.put("Type", 0);
                // The success reply goes out before the inventory query starts, so the native side
                // sees init success before the pending-products count.
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
                // The helper is read back from AppServices, where IabInitCommand stored it before
                // calling startSetup.
                AppServices.getInstance().getIabHelper().queryInventory(false, null, new PendingProductsCallback(this.owner, requestId));
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }
    }
}
