/*
 * Handles "facebook_request_permissions" by comparing the requested permission names with those
 * the active session already holds. If any is missing, it registers a PermissionStatusCallback on
 * the session and asks for them as new publish permissions; the callback later sends the response
 * for tid and removes itself. If all are held, Type 1 is sent at once. Errors from the params or
 * the session are only logged.
 */
package com.zalvedor.command;

import com.facebook.Session;
import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;
import com.zalvedor.MCDNativeCallbacks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRequestPermissionsCommand implements Command {
    @Override
    public String getName() {
        return "facebook_request_permissions";
    }

    @Override
    public void execute(JSONObject params, int tid) {
        GameActivity currentActivity;
        try {
            currentActivity = AppServices.getInstance().getActivity();
            JSONArray permArray = params.getJSONArray("permissions");
            List<String> permissions = new ArrayList<String>();
            for (int i = 0; i < permArray.length(); i++) {
                permissions.add(permArray.getString(i));
            }
            if (!hasAllPermissions(permissions, com.facebook.Session.getActiveSession().getPermissions())) {
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(currentActivity, permissions);
                // The command is passed as both constructor arguments.
                PermissionStatusCallback callback = new PermissionStatusCallback(this, this , tid);
                // The callback is added before the request is made, so it is in place for the
                // state change the request causes.
                Session.getActiveSession().addCallback(callback);
                Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
            } else {
                try {
                    JSONObject j = new JSONObject();
                    j.put("Response", getName() + "_response");
                    j.put("Type", 1);
                    MCDNativeCallbacks.appHandleSystemEvent(tid, "jni_cmd_response", j.toString(0), "");
                } catch (Exception e) {
                    ErrorLog.error(e.getMessage());
                }
            }
        } catch (Exception e) {
            ErrorLog.error(e.getMessage());
        }
    }

    /**
     * Returns true when every name in testPermissions appears in result, stopping at the first
     * missing one; an empty list gives true, and ["a","b"] against ["a"] gives false at "b".
     */
    private boolean hasAllPermissions(Collection<String> testPermissions, Collection<String> result) {
        for (String s : testPermissions) {
            if (!result.contains(s)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public boolean isAsync() {
        return true;
    }
}
