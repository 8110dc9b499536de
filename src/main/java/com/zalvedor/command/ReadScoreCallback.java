/*
 * Turns the reply to the "<appId>/scores" GET into a compact list for the caller. Each entry's
 * user id and score are copied into an {"id","score"} object and sent as "scores" with Type 1 for
 * the stored request id. A JSON problem, such as a missing "data" array, entry user or score,
 * sends Type 0 with no scores instead.
 */
package com.zalvedor.command;

import com.facebook.Request;
import com.facebook.Response;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReadScoreCallback implements Request.Callback {
    
    final FacebookReadAllScoreCommand command;
    private final int requestId;

    ReadScoreCallback(FacebookReadAllScoreCommand command, int tid) {
        this.command = command;
        this.requestId = tid;
    }

    @Override
    public void onCompleted(Response response) {
        // A reply without a graph object has no "data" and is reported as Type 0 below.
        JSONObject scoresObj = response.getGraphObject() == null ? new JSONObject() : response.getGraphObject().getInnerJSONObject();
        try {
            final JSONArray data = scoresObj.getJSONArray("data");
            JSONArray arr = new JSONArray();
            // For example, data [{"user":{"id":"5","name":"A"},"score":120}] becomes scores
            // [{"id":"5","score":120}]; every other field is dropped.
            for (int i = 0; i < data.length(); i++) {
                JSONObject j = data.getJSONObject(i);
                String facebookUserId = j.getJSONObject("user").getString("id");
                // getInt throws for a missing score or one that cannot be read as a number, so one
                // bad entry fails the whole list with Type 0 rather than being skipped.
                int score = j.getInt("score");
                JSONObject value = new JSONObject();
                value.put("id", facebookUserId);
                value.put("score", score);
                arr.put(value);
            }
            // This nested try catches any exception while sending the success event and only logs
            // it, so such a failure never reaches the Type 0 branch.
            try {
                JSONObject j = new JSONObject();
                j.put("Response", command.getName() + "_response");
                j.put("Type", 1);
                j.put("scores", arr);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", j.toString(0), "");
            } catch (Exception e) {
                ErrorLog.error(e.getMessage());
            }
            
            
        } catch (JSONException e) {
            try {
                JSONObject j = new JSONObject();
                j.put("Response", command.getName() + "_response");
                j.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", j.toString(0), "");
            } catch (Exception e1) {
                ErrorLog.error(e1.getMessage());
            }
        }
    }
}
