/*
 * Uploads a photo with a message to the active Facebook session's "me/photos" edge. The photo
 * comes from a hex string in the command. The request runs in a RequestAsyncTask, and
 * PhotoUploadCallback sends the response later with the same requestId. An empty picture is
 * answered at once without any request.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

public class FacebookPhotoUploadCommand implements Command
{

    private Bundle params = null;

    /**
     * Reads two hex digits for each byte, high nibble first. For example, "0aff" gives two bytes,
     * 0x0a and 0xff (-1 as a Java byte). An odd-length string throws
     * StringIndexOutOfBoundsException on its last digit.
     */
    public static byte[] hexToBytes(String s)
    {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
        {
            data[i / 2] = (byte)((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    @Override
    public String getName()
    {
        return "facebook_upload_photo";
    }

    @Override
    public void execute(JSONObject command, int requestId)
    {
        try
        {
            // A missing "picture" or "message" key throws JSONException, which the outer catch
            // only logs, so that request gets no response.
            if (command.getString("picture").length() > 0)
            {
                params = new Bundle();
                params.putString("message", command.getString("message"));
                params.putByteArray("picture", hexToBytes(command.getString("picture")));

                // The callback keeps requestId, so the upload result goes to the request that
                // started it.
                Request.Callback photoUploadCallback = new PhotoUploadCallback(this, requestId);

                Request photoUploadRequest = new Request(Session.getActiveSession(), "me/photos", params, HttpMethod.POST, photoUploadCallback);
                new RequestAsyncTask(photoUploadRequest).execute();
            }
            else
            {
                // The empty-picture path replies with Type 0 and never contacts Facebook.
                JSONObject json = new JSONObject();
                try
                {
                    json.put("Response", getName() + "_response");
                    json.put("Type", 0);
                    MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
                }
                catch (Exception e)
                {
                    ErrorLog.log(e.getMessage());
                }
            }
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
