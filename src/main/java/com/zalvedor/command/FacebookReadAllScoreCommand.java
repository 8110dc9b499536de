/*
 * Handles "facebook_read_all_score" by looking up the app's "applicationId" string resource and
 * sending a GET to "<appId>/scores" on the active session. ReadScoreCallback turns the reply into
 * the response for requestId. The bundle field stays null, so the request carries no parameters.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

import org.json.JSONObject;

public class FacebookReadAllScoreCommand implements Command {

    private Bundle bundle = null;

    @Override
    public String getName() {
        return "facebook_read_all_score";
    }

    @Override
    public void execute(JSONObject params, int requestId) {
        GameActivity currentActivity;
        currentActivity = AppServices.getInstance().getActivity();
        String packageName = currentActivity.getPackageName();
        // The resource id is resolved by name at runtime; these lookups sit outside the try, so an
        // exception from them leaves execute without being logged.
        int appIdFieldID = currentActivity.getResources().getIdentifier("applicationId", "string", packageName);
        String appId = currentActivity.getString(appIdFieldID);
        String graphPath;
        try {
            ReadScoreCallback cb = new ReadScoreCallback(this, requestId);
            graphPath = appId + "/scores";
            Request request = new Request(Session.getActiveSession(), graphPath, bundle, HttpMethod.GET, cb);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        } catch (Exception e) {
            ErrorLog.error(e.getMessage());
        }
    }
    
    @Override
    public boolean isAsync() {
        return true;
    }
}
