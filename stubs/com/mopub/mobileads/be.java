package com.mopub.mobileads;

/**
 * Stand-in for MoPub's full-screen ad: a sets the listener, e loads, f tells whether it is ready,
 * h shows, l destroys.
 */
public interface be
{
    void a(bf listener);

    void e();

    boolean f();

    void h();

    void l();
}
