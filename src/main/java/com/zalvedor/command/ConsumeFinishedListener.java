/*
 * Answers an iab_consume request once billing finishes consuming the purchase. The signed data and
 * signature come from the command, and the requestId ties this answer to the native request that
 * asked for it. On success the response is Type 0 and carries both values back. On failure it is
 * Type 1 and carries neither.
 */
package com.zalvedor.command;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.billing.ConsumeListener;
import com.zalvedor.billing.IabResult;
import com.zalvedor.billing.Purchase;

import org.json.JSONObject;

class ConsumeFinishedListener implements ConsumeListener
{
    final IabConsumeCommand owner;

    private int requestId;
    private String signedData;
    private String signature;

    public ConsumeFinishedListener(IabConsumeCommand owner, int requestId, String signedData,
            String signature)
    {
        this.owner = owner;
        this.requestId = requestId;
        this.signedData = signedData;
        this.signature = signature;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result)
    {
        if (result.isSuccess())
        {
            try
            {
                JSONObject json = new JSONObject();

                // The response name comes from the owner, so it becomes "iab_consume_response" for
                // IabConsumeCommand.
                json.put("Response", owner.getName() + "_response");

                json.put("Type", 0);
                // These are the strings the command received, which may be empty if the command
                // lacked them, not values read from the Purchase.
                json.put("SignedData", signedData);
                json.put("Signature", signature);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }
        else
        {
            // The failure reply uses the same requestId, so the native side gets exactly one
            // response for the consume either way.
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
    }
}
