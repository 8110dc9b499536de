package com.braneria.sdk.utils;

import android.util.SparseIntArray;

/**
 * A map of int keys to int values; a missing key gives 0.
 */
public class FastIntMap
{
    private final SparseIntArray values = new SparseIntArray();

    public void put(int key, int value)
    {
        values.put(key, value);
    }

    public int get(int key)
    {
        // SparseIntArray gives 0 for a missing key, so a stored 0 and an absent key look the same.
        return values.get(key);
    }
}
