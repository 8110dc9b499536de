package com.zalvedor.billing;

/**
 * The outcome of a billing call: a Play billing response code, 0 for success, or one of IabHelper's
 * own negative codes.
 */
public class IabResult
{
    private final int response;

    public IabResult(int response)
    {
        this.response = response;
    }

    /**
     * Only response 0 counts as success; every other code, positive or negative, is a failure.
     */
    public boolean isSuccess()
    {
        return response == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }
}
