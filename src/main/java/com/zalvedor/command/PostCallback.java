/*
 * Receives the outcome of a FacebookPostCommand either from the background Graph request
 * (onCompleted) or from the feed WebDialog (onComplete). Both paths send one response event for
 * the stored request id. Type 1 means no error was reported and a post id came back. Every other
 * outcome, including a cancel, sends Type 0.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

class PostCallback implements Request.Callback, WebDialog.OnCompleteListener {
    final FacebookPostCommand command;
    private final int requestId;
    
    PostCallback(FacebookPostCommand command, int tid) {
        this.command = command;
        this.requestId = tid;
    }

    @Override
    public void onCompleted(Response response) {
        GraphObject go = response.getGraphObject();
        // A failed request may carry no graph object: it then has no id and is reported as Type 0.
        JSONObject jso = go == null ? new JSONObject() : go.getInnerJSONObject();
        String postId = null;
        try {
            // getString throws when "id" is absent, and the catch turns that into a null postId; a
            // reply of {"success":true} therefore leads to Type 0.
            postId = jso.getString("id");
        } catch (JSONException e) {
            postId = null;
        }
        // Either a reported error or a missing id on its own is enough for Type 0.
        if (response.getError() != null || postId == null) {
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
                j.put("Response", command.getName() + "_response");
                j.put("Type", 1);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", j.toString(0), "");
            } catch (Exception e) {
                ErrorLog.error(e.getMessage());
            }
        }
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        // Success needs both a null error and a "post_id" entry in the returned bundle; a null
        // error without post_id falls through to the last branch and sends Type 0.
        if (error == null && values.get("post_id") != null) {
            try {
                JSONObject j = new JSONObject();
                j.put("Response", command.getName() + "_response");
                j.put("Type", 1);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", j.toString(0), "");
            } catch (Exception e) {
                ErrorLog.error(e.getMessage());
            }

        } else if (error instanceof FacebookOperationCanceledException) {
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
                j.put("Response", command.getName() + "_response");
                j.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", j.toString(0), "");
            } catch (Exception e) {
                ErrorLog.error(e.getMessage());
            }

        }
    }
}
