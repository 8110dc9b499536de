package com.facebook;

/**
 * Stand-in for the Facebook SDK's session states (Facebook's sign-in service can't be reached here).
 */
public enum SessionState
{
    /**
     * No OPENING or CLOSED_LOGIN_FAILED here, unlike the SDK.
     */
    CREATED, CREATED_TOKEN_LOADED, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
