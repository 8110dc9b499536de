package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK's web dialogs (Facebook's servers can't be reached here). With an
 * open session the feed dialog completes with a new "post_id" and the requests dialog with a new
 * "request"; with none they complete with an error. They answer on the main thread.
 */
public class WebDialog
{
    private static int lastId = 0;

    private final Session session;
    private final String resultKey;
    private final OnCompleteListener listener;

    WebDialog(Session session, String resultKey, OnCompleteListener listener)
    {
        this.session = session;
        this.resultKey = resultKey;
        this.listener = listener;
    }

    public void show()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                Bundle values = new Bundle();
                if (session != null && session.isOpened())
                {
                    values.putString(resultKey, String.valueOf(++lastId));
                    listener.onComplete(values, null);
                }
                else
                {
                    // The error comes with an empty Bundle here, where the SDK passes null values.
                    listener.onComplete(values, new FacebookException("No open session"));
                }
            }
        });
    }

    public interface OnCompleteListener
    {
        void onComplete(Bundle values, FacebookException error);
    }

    static class BuilderBase<T extends BuilderBase<T>>
    {
        private final Session session;
        private final String resultKey;
        private OnCompleteListener listener;

        BuilderBase(Session session, String resultKey)
        {
            this.session = session;
            this.resultKey = resultKey;
        }

        @SuppressWarnings("unchecked")
        public T setOnCompleteListener(OnCompleteListener listener)
        {
            this.listener = listener;
            return (T) this;
        }

        public WebDialog build()
        {
            return new WebDialog(session, resultKey, listener);
        }
    }

    public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder>
    {
        /**
         * Context and parameters are ignored and any session, even a null or closed one, is taken;
         * the SDK's builder throws FacebookException for a session that is not open.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle parameters)
        {
            super(session, "post_id");
        }
    }

    public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder>
    {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters)
        {
            super(session, "request");
        }
    }
}
