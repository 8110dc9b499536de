package com.facebook;

/**
 * Stand-in for the Facebook SDK's error of a Graph request: here, a request made with no open
 * session.
 */
public class FacebookRequestError
{
}
