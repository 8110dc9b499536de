/*
 * Sends the result of the photo upload to the request that started it, under the name
 * "facebook_upload_photo_response". A response without an error gives Type 1, and one with an
 * error gives Type 0.
 */
package com.zalvedor.command;

import com.facebook.Request;
import com.facebook.Response;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

class PhotoUploadCallback implements Request.Callback
{
    final FacebookPhotoUploadCommand owner;

    private final int requestId;

    PhotoUploadCallback(FacebookPhotoUploadCommand owner, int requestId)
    {
        this.owner = owner;

        this.requestId = requestId;

    }

    @Override
    public void onCompleted(Response response)
    {
        // The choice rests only on getError(); the response body is not read.
        if (response.getError() == null)
        {
            JSONObject json = new JSONObject();
            try
            {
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
            // The Type 0 sent on error matches the one FacebookPhotoUploadCommand sends for an
            // empty picture.
            JSONObject json = new JSONObject();
            try
            {
                json.put("Response", owner.getName() + "_response");
                json.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e)
            {
                ErrorLog.log(e.getMessage());
            }
        }
    }
}
