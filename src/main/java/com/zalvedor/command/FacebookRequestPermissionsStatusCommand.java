/*
 * Handles "facebook_request_permissions_status" by checking whether the active session already
 * holds every permission in the "permissions" array, then answering tid within execute. Unlike the
 * request command, this sends Type 0 when all permissions are held and Type 1 when any is missing.
 * It logs the outcome and the first missing name through ErrorLog.info. Errors reading the params
 * or the session are only logged, and nothing is sent.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRequestPermissionsStatusCommand implements Command {
    
    @Override
    public String getName() {
        return "facebook_request_permissions_status";
    }

    @Override
    public void execute(JSONObject params, int tid) {
        try {
            JSONArray permArray = params.getJSONArray("permissions");
            List<String> permissions = new ArrayList<String>();
            for (int i = 0; i < permArray.length(); i++) {
                permissions.add(permArray.getString(i));
            }
            // An empty "permissions" array counts as all held and yields Type 0.
            if (hasAllPermissionsOrLog(permissions, com.facebook.Session.getActiveSession().getPermissions())) {
                try {
                    JSONObject j = new JSONObject();
                    j.put("Response", getName() + "_response");
                    j.put("Type", 0);
                    ErrorLog.info("return Success permission ");
                    MCDNativeCallbacks.appHandleSystemEvent(tid, "jni_cmd_response", j.toString(0), "");
                } catch (Exception e) {
                    ErrorLog.error(e.getMessage());
                }
            } else {
                try {
                    JSONObject j = new JSONObject();
                    j.put("Response", getName() + "_response");
                    j.put("Type", 1);
                    ErrorLog.info("return Fail permission ");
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
     * Same test as the request command's hasAllPermissions, but it logs the first absent name
     * before returning false; asking for ["a","b"] when the session holds ["a"] logs "Fail
     * permission: b".
     */
    private boolean hasAllPermissionsOrLog(Collection<String> testPermissions, Collection<String> result) {
        for (String s : testPermissions) {
            if (!result.contains(s)) {
                ErrorLog.info("Fail permission: " + s);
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
