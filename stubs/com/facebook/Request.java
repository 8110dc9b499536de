package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph request (Facebook's Graph servers can't be reached here).
 * It has one signed-in user, USER_ID named USER_NAME. With no open session it answers an error and
 * no graph object; otherwise a POST answers a graph object with a new "id", a GET answers
 * {"data":[]}, and the friends request an empty user list. A POST of an int "score" to "me/scores"
 * keeps that score for the run, in place of any earlier one; a GET of "me/scores" or of
 * "APP_ID/scores" answers the kept score as the user's one entry for this game's app id.
 */
public class Request
{
    private static final String USER_ID = "100000000000001";
    private static final String USER_NAME = "Stand-in User";
    private static final String MY_SCORES = "me/scores";

    private static int lastId = 0;
    private static Integer keptScore = null;

    private final Session session;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
    {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback)
    {
        return new Request(session, "me/friends", null, HttpMethod.GET, new Callback()
        {
            @Override
            public void onCompleted(Response response)
            {
                callback.onCompleted(response.getError() == null ? new ArrayList<GraphUser>() : null, response);
            }
        });
    }

    public void setParameters(Bundle parameters)
    {
        this.parameters = parameters;
    }

    public RequestAsyncTask executeAsync()
    {
        return new RequestAsyncTask(this).execute();
    }

    void complete()
    {
        Response response;
        if (session == null || !session.isOpened())
        {
            response = new Response(null, new FacebookRequestError());
        }
        else if (httpMethod == HttpMethod.POST)
        {
            // Only an Integer score is kept; a score put as a String, which the SDK sends just as
            // well, is dropped here.
            if (MY_SCORES.equals(graphPath) && parameters != null && parameters.get("score") instanceof Integer)
            {
                keptScore = parameters.getInt("score");
            }
            response = new Response(new JSONObject(Collections.singletonMap("id", String.valueOf(++lastId))), null);
        }
        else
        {
            JSONArray data = new JSONArray();
            String appId = session.getApplicationId();
            if (keptScore != null && (MY_SCORES.equals(graphPath) || (appId + "/scores").equals(graphPath)))
            {
                data.put(scoreEntry(appId));
            }
            response = new Response(new JSONObject(Collections.singletonMap("data", data)), null);
        }
        callback.onCompleted(response);
    }

    private static JSONObject scoreEntry(String appId)
    {
        try
        {
            JSONObject user = new JSONObject().put("id", USER_ID).put("name", USER_NAME);
            return new JSONObject().put("user", user).put("score", keptScore.intValue())
                    .put("application", new JSONObject().put("id", appId));
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public interface Callback
    {
        void onCompleted(Response response);
    }

    public interface GraphUserListCallback
    {
        void onCompleted(List<GraphUser> users, Response response);
    }
}
