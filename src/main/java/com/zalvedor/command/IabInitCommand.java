/*
 * Sets up in-app billing. It reads the "key" and "code" string resources by name, base64-decodes
 * the key and XORs it with the reversed code to get the public key for a new IabHelper. The helper
 * is stored in AppServices for later commands such as IabConsumeCommand. startSetup hands the
 * result to SetupFinishedListener under the same requestId.
 */
package com.zalvedor.command;

import android.content.pm.ApplicationInfo;

import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;
import com.zalvedor.billing.Base64Decoder;
import com.zalvedor.billing.IabHelper;

import org.json.JSONObject;

public class IabInitCommand implements Command
{
    /**
     * Repeats the key cyclically over data with i % key.length(). With a two-character key and
     * three bytes, the chars used are key[0], key[1], key[0]. An empty key makes the modulo throw
     * ArithmeticException unless data is empty too.
     */
    private static String xorWithKey(String key, byte[] data)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++)
        {
            sb.append((char) (data[i] ^ key.charAt(i % key.length())));
        }
        return sb.toString();
    }

    @Override
    public String getName()
    {
        return "iab_init";
    }

    @Override
    public void execute(JSONObject command, int requestId)
    {
        try
        {
            GameActivity activity = AppServices.getInstance().getActivity();
            String packageName = activity.getPackageName();

            // getIdentifier returns 0 when no resource has that name, and getString(0) then
            // throws, which the catch logs; setup never starts in that case.
            int resourceId = activity.getResources().getIdentifier("key", "string", packageName);
            String base64EncodedPublicKey = activity.getString(resourceId);

            resourceId = activity.getResources().getIdentifier("code", "string", packageName);
            String base64Code = activity.getString(resourceId);

            // The stored key is XOR-ed with the reversed "code" resource.
            String base64EncodedPublicKeyDecoded = xorWithKey(new StringBuilder(base64Code).reverse().toString(), Base64Decoder.decode(base64EncodedPublicKey));
            final IabHelper mHelper = new IabHelper(activity, base64EncodedPublicKeyDecoded);
            // The helper is stored before setup finishes, so it is reachable through AppServices
            // even if setup later fails.
            AppServices.getInstance().setIabHelper(mHelper);

            // Debug output is turned on only for debuggable builds.
            if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0)
            {
                mHelper.setDebug(true);
            }

            mHelper.startSetup(new SetupFinishedListener(this, requestId));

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
