package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

/**
 * Reports the outcome of the requests dialog: Type 1 when it completes with a request, Type 0 when
 * it is cancelled or fails.
 */
class SendRequestCallback implements WebDialog.OnCompleteListener {
    final FacebookSendRequestCommand command;
    private final int requestId;

    SendRequestCallback(FacebookSendRequestCommand command, int tid) {
        this.command = command;
        this.requestId = tid;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        try {
            JSONObject j = new JSONObject();
            j.put("Response", command.getName() + "_response");
            // Type 1 needs both no error and a "request" value. When error is set, values is never
            // read, so a null bundle with an error still answers Type 0.
            j.put("Type", (error == null && values.get("request") != null) ? 1 : 0);
            // The answer carries the id given at construction, so the engine can match it to its
            // command.
            MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", j.toString(0), "");
        } catch (Exception e) {
            ErrorLog.error(e.getMessage());
        }
    }
}
