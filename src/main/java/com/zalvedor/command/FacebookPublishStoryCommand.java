/*
 * Handles "facebook_publish_story" by posting to the graph path "<user>/<action>", with each field
 * of the "target" object sent as a POST parameter. PublishStoryCallback then reports the result
 * under tid. A missing "action", "user" or "target" throws into the outer catch, is only logged,
 * and no response is sent.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import java.util.Iterator;

import org.json.JSONObject;

public class FacebookPublishStoryCommand implements Command {

    private Bundle bundle = null;

    @Override
    public String getName() {
        return "facebook_publish_story";
    }

    @Override
    public void execute(JSONObject params, int tid) {
        String graphPath = null;
        JSONObject target = null;
        try {
            String action = params.getString("action");
            String user = params.getString("user");
            // For example, user "me" and action "like" give the path "me/like".
            graphPath = user + "/" + action;
            target = params.getJSONObject("target");
            if (graphPath != null && target != null) {
                bundle = new Bundle();
                String key = null;
                // Each key of target becomes one bundle entry with the same name, so a target of
                // {"recipe": "url"} sends one parameter named recipe.
                Iterator<String> keys = target.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    bundle.putString(key, target.getString(key));
                }
                // The callback keeps tid so the eventual reply is matched to this command call;
                // execute itself returns before the request finishes.
                PublishStoryCallback publishStoryCallback = new PublishStoryCallback(this, tid);
                Request request = new Request(Session.getActiveSession(), graphPath, bundle, HttpMethod.POST, publishStoryCallback);
                RequestAsyncTask task = new RequestAsyncTask(request);
                task.execute();                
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

    @Override
    public boolean isAsync() {
        return true;
    }
}
