/*
 * Answers to the name "facebook_request_status" but its execute does nothing and sends no response
 * for tid.
 */
package com.zalvedor.command;

import com.zalvedor.Command;

import org.json.JSONObject;

public class FacebookRequestStatusCommand implements Command {

    @Override
    public String getName() {
        return "facebook_request_status";
    }

    @Override
    public void execute(JSONObject params, int tid) {
        // This command does nothing.
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
