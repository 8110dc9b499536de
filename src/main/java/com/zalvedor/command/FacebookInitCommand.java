/*
 * Handles the "facebook_init" command by copying the "permissions" JSON array into a list and,
 * when the active Session is in the CREATED_TOKEN_LOADED state, opening that session for read with
 * those permissions on the current activity. No response event is sent for tid. Any failure is
 * only logged through ErrorLog, including a missing "permissions" key, which makes getJSONArray
 * throw.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookInitCommand implements Command {

    private Bundle bundle = null;
    
    @Override
    public String getName() {
        return "facebook_init";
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
            // Any other state, including an already opened session, is left untouched, so calling
            // init again does not reopen it.
            if (SessionState.CREATED_TOKEN_LOADED.equals(Session.getActiveSession().getState())) {
                Session.OpenRequest openRequest = new Session.OpenRequest(currentActivity);
                openRequest.setPermissions(permissions);
                Session.getActiveSession().openForRead(openRequest);
            }            
        } catch (Exception e) {
            ErrorLog.error(e.getMessage());
        }
    }
    
    @Override
    public boolean isAsync() {
        return true;
    }
}
