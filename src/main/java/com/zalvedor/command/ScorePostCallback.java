/*
 * Sends the final answer of a score update after ScoreFetchCallback has posted a higher score. It
 * replies under "facebook_update_player_score_response" with the original requestId.
 */
package com.zalvedor.command;

import com.facebook.Request;
import com.facebook.Response;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

class ScorePostCallback implements Request.Callback
{
    final FacebookScoreCommand owner;

    private final int requestId;

    ScorePostCallback(FacebookScoreCommand owner, int requestId)
    {
        this.owner = owner;

        this.requestId = requestId;
    }

    @Override
    public void onCompleted(Response response)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("Response", owner.getName() + "_response");
            // Type 1 is sent for a completed post, Type 0 for one that erred.
            json.put("Type", response.getError() == null ? 1 : 0);
            MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
        }
        catch (Exception e)
        {
            ErrorLog.log(e.getMessage());
        }
    }
}
