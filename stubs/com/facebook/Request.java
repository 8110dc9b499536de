package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph request (Facebook's Graph servers can't be reached here).
 * With no open session it answers an error and no graph object; otherwise a POST answers a graph
 * object with a new "id", a GET answers {"data":[]}, and the friends request an empty user list.
 * The path and parameters don't change the answer.
 */
public class Request
{
    private static int lastId = 0;

    private final Session session;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
    {
        this.session = session;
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
            response = new Response(new JSONObject(Collections.singletonMap("id", String.valueOf(++lastId))), null);
        }
        else
        {
            response = new Response(new JSONObject(Collections.singletonMap("data", new JSONArray())), null);
        }
        callback.onCompleted(response);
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
