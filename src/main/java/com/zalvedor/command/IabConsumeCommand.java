/*
 * Builds an "inapp" Purchase from the command's signed data and signature and asks the IabHelper
 * that IabInitCommand stored in AppServices to consume it. ConsumeFinishedListener answers the
 * request later with the same requestId.
 */
package com.zalvedor.command;

import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.billing.Purchase;

import org.json.JSONObject;

public class IabConsumeCommand implements Command
{
    @Override
    public String getName()
    {
        return "iab_consume";
    }

    @Override
    public void execute(JSONObject command, int requestId)
    {
        try
        {
            String signedData = "";
            String signature = "";

            // Each missing key leaves an empty string, so the Purchase is still built and consume
            // still runs.
            if (command.has("signedData"))
            {
                signedData = command.getString("signedData");
            }
            if (command.has("signature"))
            {
                signature = command.getString("signature");
            }

            Purchase purchase = new Purchase("inapp", signedData, signature);

            // Any exception here, including a helper that was never set, is only logged, and no
            // response is sent.
            AppServices.getInstance().getIabHelper().consume(
                    purchase,
                    new ConsumeFinishedListener(this, requestId, signedData, signature));
        }
        catch (Exception e)
        {
            ErrorLog.log(e.getMessage());
        }
    }

    @Override
    public boolean isAsync()
    {
        return true;
    }
}
