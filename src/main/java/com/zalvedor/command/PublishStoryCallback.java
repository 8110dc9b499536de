/*
 * Handles the reply to the POST from FacebookPublishStoryCommand and sends one response for the
 * stored request id. It sends Type 0 when the reply has an error and no graph object. Otherwise it
 * sends Type 1 with the returned "id" as ActionID.
 */
package com.zalvedor.command;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

class PublishStoryCallback implements Request.Callback {

    final FacebookPublishStoryCommand command;
    private final int requestId;

    PublishStoryCallback(FacebookPublishStoryCommand command, int tid) {
        this.command = command;
        this.requestId = tid;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError requestError = response.getError();
        GraphObject o = response.getGraphObject();
        // Both conditions must hold for Type 0, so an error reply that still carries a graph
        // object goes to the Type 1 branch.
        if (requestError != null && o == null) {
            try {
                JSONObject j = new JSONObject();
                j.put("Response", command.getName() + "_response");
                j.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", j.toString(0), "");
            } catch (Exception e) {
                ErrorLog.error(e.getMessage());
            }
        } else {
            try {
                JSONObject j = new JSONObject();
                JSONObject jObj = response.getGraphObject().getInnerJSONObject();
                String postId = null;
                if (jObj != null) {
                    try {
                        // A reply without "id" leaves postId null, and JSONObject.put with a null
                        // value removes the key, so ActionID is then absent from the event rather
                        // than null.
                        postId = jObj.getString("id");
                    } catch (JSONException e) {
                        postId = null;
                    }
                }
                j.put("Response", command.getName() + "_response");
                j.put("Type", 1);
                j.put("ActionID", postId);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", j.toString(0), "");
            } catch (Exception e) {
                ErrorLog.error(e.getMessage());
            }
        }
    }

}
