/*
 * Session status listener for FacebookRequestPermissionsCommand. On its first status change it
 * sends the command's response for the stored request id, with Type 0 when the change carries an
 * exception and Type 1 otherwise. It then unregisters itself from the active session.
 */
package com.zalvedor.command;

import com.facebook.Session;
import com.facebook.SessionState;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

class PermissionStatusCallback implements Session.StatusCallback {

    final FacebookRequestPermissionsCommand command;
    private final int requestId;
    /**
     * Filled from the second constructor argument; the command passes the same object for both.
     */
    private final FacebookRequestPermissionsCommand requestCommand;


    PermissionStatusCallback(FacebookRequestPermissionsCommand command, FacebookRequestPermissionsCommand curCommand, int tid) {
        this.command = command;
        this.requestId = tid;
        this.requestCommand = curCommand;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (exception != null) {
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
        // Removing itself makes this a one-shot listener, so later state changes send no second
        // response for the same request id; it is removed from whichever session is active at that
        // moment.
        Session.getActiveSession().removeCallback(this);
    }

}
