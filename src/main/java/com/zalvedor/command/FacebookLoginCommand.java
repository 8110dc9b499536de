/*
 * Handles "facebook_login" by copying the "permissions" array into a list and opening the active
 * Facebook session for read, with the path chosen by session state. A closed session is replaced
 * by a new Session before opening. A session that is neither closed nor opened is opened in place.
 * An opened session is left alone. No response event is sent, and errors are only logged.
 */
package com.zalvedor.command;

import com.facebook.Session;
import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookLoginCommand implements Command {

    @Override
    public String getName() {
        return "facebook_login";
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
    
            if (Session.getActiveSession().isClosed()) {
                Session.OpenRequest openRequest = new Session.OpenRequest(currentActivity);
                openRequest.setPermissions(permissions);
                // The open request was built before this line, but openForRead below runs on the
                // newly installed active session rather than the closed one.
                Session.setActiveSession(new Session(currentActivity));
                Session.getActiveSession().openForRead(openRequest);
            } else if (!Session.getActiveSession().isOpened()) {
                Session.OpenRequest openRequest = new Session.OpenRequest(currentActivity);
                openRequest.setPermissions(permissions);
                Session.getActiveSession().openForRead(openRequest);
            } else {
//              dont' try to login again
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
