package com.mopub.mobileads;

/**
 * Stand-in for MoPub's ad listener (MoPub's ad service can't be reached here): a(ad, error) the
 * load failed, c loaded, d shown, e dismissed, f clicked.
 */
public interface bf
{
    void a(be ad, bd errorCode);

    void c(be ad);

    void d(be ad);

    void e(be ad);

    void f(be ad);
}
