/*
 * Starts a two-step score update. It first GETs "me/scores" for the active session, and
 * ScoreFetchCallback then decides whether to POST the new score. The requested score and requestId
 * travel in the callback, and the final response comes from one of the two callbacks.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

public class FacebookScoreCommand implements Command
{
    private Bundle params = null;

    @Override
    public String getName()
    {
        return "facebook_update_player_score";
    }

    @Override
    public void execute(JSONObject command, int requestId)
    {
        try
        {
            // A missing or non-integer "score" throws JSONException, which is only logged, so no
            // response is sent.
            int score = command.getInt("score");
            params = new Bundle();
            params.putInt("score", score);
            Request.Callback scoreFetchCallback = new ScoreFetchCallback(this, requestId, score);

            Request scoreFetchRequest = new Request(Session.getActiveSession(), "me/scores", params, HttpMethod.GET, scoreFetchCallback);
            new RequestAsyncTask(scoreFetchRequest).execute();
        }
        catch (Exception e)
        {
            ErrorLog.log(e.getMessage());
        }
    }

    @Override
    public boolean isAsync()
    {
        return true;
    }
}
