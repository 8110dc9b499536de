/*
 * Handles the reply to the "me/scores" GET. It looks for the entry whose application id equals
 * this app's "applicationId" string resource. If the new score is not higher than the stored one,
 * it answers at once with Type 1. Otherwise it POSTs the new score and leaves the answer to
 * ScorePostCallback. Any JSON error while reading the reply is answered with Type 0.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.zalvedor.AppServices;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScoreFetchCallback implements Request.Callback
{
    final FacebookScoreCommand owner;

    private final int requestId;
    private final int score;

    ScoreFetchCallback(FacebookScoreCommand owner, int requestId, int score)
    {
        this.owner = owner;

        this.requestId = requestId;
        this.score = score;

    }

    @Override
    public void onCompleted(Response response)
    {
        // A failed request may carry no graph object: it then has no "data" and is reported as Type
        // 0 below.
        JSONObject graphResponse = response.getGraphObject() == null ? new JSONObject() : response.getGraphObject().getInnerJSONObject();
        int currentScore = 0;

        // The app id is read outside the try, so only JSONException from the parsing below is
        // turned into a Type 0 reply.
        GameActivity currentActivity = AppServices.getInstance().getActivity();
        String packageName = currentActivity.getPackageName();
        int resourceId = currentActivity.getResources().getIdentifier("applicationId", "string", packageName);
        String appId = currentActivity.getString(resourceId);
        try
        {
            // Find the score already stored for this application.
            JSONArray data = graphResponse.getJSONArray("data");
            // Only the first entry with a matching application id counts. If no entry matches,
            // currentScore stays 0.
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject scoreEntry = data.getJSONObject(i);
                // An entry without "application", "id" or "score" throws JSONException and ends in
                // the Type 0 reply.
                JSONObject applicationJson = scoreEntry.getJSONObject("application");
                if (appId.equals(applicationJson.getString("id")))
                {
                    currentScore = scoreEntry.getInt("score");
                    break;
                }
            }

            // For example, a score of 100 against a stored 120 or 100 is answered with Type 1 and
            // nothing is posted. A score of 130 is posted. With no matching entry, any score above
            // 0 is posted.
            if (score <= currentScore)
            {
                JSONObject json = new JSONObject();
                try
                {
                    json.put("Response", owner.getName() + "_response");
                    json.put("Type", 1);
                    MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
                }
                catch (Exception e)
                {
                    ErrorLog.log(e.getMessage());
                }
            }
            else
            {
                Bundle params = new Bundle();
                params.putInt("score", score);
                // The owner and requestId pass to ScorePostCallback, so the same request gets the
                // post result.
                Request.Callback scorePostCallback = new ScorePostCallback(owner, requestId);

                Request scorePostRequest = new Request(Session.getActiveSession(), "me/scores", params, HttpMethod.POST, scorePostCallback);
                new RequestAsyncTask(scorePostRequest).execute();
            }

        }
        catch (JSONException e)
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("Response", owner.getName() + "_response");
                json.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(requestId, "jni_cmd_response", json.toString(0), "");
            }
            catch (Exception e1)
            {
                ErrorLog.log(e1.getMessage());
            }
        }
    }
}
