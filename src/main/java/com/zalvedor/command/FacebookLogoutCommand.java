/*
 * Handles "facebook_logout" by closing the active Facebook session and clearing its token
 * information; params and tid are ignored, no response is sent, and any exception is only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

public class FacebookLogoutCommand implements Command {
        
    @Override
    public String getName() {
        return "facebook_logout";
    }

    @Override
    public void execute(JSONObject params, int tid) {
        try {
            com.facebook.Session.getActiveSession().closeAndClearTokenInformation();
        } catch (Exception e) {
            ErrorLog.error(e.getMessage());
        }
    }
    
    @Override
    public boolean isAsync() {
        return true;
    }

}
