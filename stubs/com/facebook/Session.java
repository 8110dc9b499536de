package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's session (Facebook's sign-in service can't be reached here).
 * Signing in opens the session at once with the permissions asked for, and asking for more adds
 * them, on an open session only; the session's callbacks are told on the main thread. A new Session
 * made while an earlier one of this run is still signed in starts with its token loaded. The app id
 * is read from the manifest's "com.facebook.sdk.ApplicationId" meta-data, as the SDK reads it.
 */
public class Session
{
    private static Session activeSession;
    /**
     * Held only in memory, so a restart forgets it; the SDK caches the token in shared preferences
     * across launches.
     */
    private static boolean tokenCached = false;

    private final List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state;
    private String applicationId;

    public Session(Context context)
    {
        state = tokenCached ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            applicationId = info.metaData == null ? null : info.metaData.getString("com.facebook.sdk.ApplicationId");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            applicationId = null;
        }
    }

    public static Session getActiveSession()
    {
        return activeSession;
    }

    public static void setActiveSession(Session session)
    {
        activeSession = session;
    }

    public String getApplicationId()
    {
        return applicationId;
    }

    public SessionState getState()
    {
        return state;
    }

    public boolean isOpened()
    {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed()
    {
        return state == SessionState.CLOSED;
    }

    public List<String> getPermissions()
    {
        return new ArrayList<String>(permissions);
    }

    public void addCallback(StatusCallback callback)
    {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback)
    {
        callbacks.remove(callback);
    }

    public void openForRead(OpenRequest request)
    {
        permissions.addAll(request.permissions);
        tokenCached = true;
        setState(SessionState.OPENED);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request)
    {
        if (!isOpened())
        {
            throw new UnsupportedOperationException("Session: new permissions can only be asked for on an open session.");
        }
        permissions.addAll(request.permissions);
        setState(SessionState.OPENED_TOKEN_UPDATED);
    }

    public void closeAndClearTokenInformation()
    {
        permissions.clear();
        tokenCached = false;
        setState(SessionState.CLOSED);
    }

    private void setState(final SessionState newState)
    {
        state = newState;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
                {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }

    public static class OpenRequest
    {
        private final List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity)
        {
        }

        public OpenRequest setPermissions(List<String> permissions)
        {
            this.permissions.addAll(permissions);
            return this;
        }
    }

    public static class NewPermissionsRequest
    {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions)
        {
            this.permissions = permissions;
        }
    }

    public interface StatusCallback
    {
        void call(Session session, SessionState state, Exception exception);
    }
}
