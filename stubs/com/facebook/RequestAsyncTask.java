package com.facebook;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook SDK's request task: it answers its requests on the main thread.
 */
public class RequestAsyncTask
{
    private final Request[] requests;

    public RequestAsyncTask(Request... requests)
    {
        this.requests = requests;
    }

    public RequestAsyncTask execute()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                for (Request request : requests)
                {
                    request.complete();
                }
            }
        });
        return this;
    }
}
