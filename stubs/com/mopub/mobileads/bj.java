package com.mopub.mobileads;

/**
 * Stand-in for MoPub's banner: c destroys it.
 */
public interface bj
{
    void setAutorefreshEnabled(boolean enabled);

    void setVisibility(int visibility);

    void c();
}
