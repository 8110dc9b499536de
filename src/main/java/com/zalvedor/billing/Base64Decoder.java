package com.zalvedor.billing;

import android.util.Base64;

/**
 * Decodes Base64 text, as Google Play writes keys and signatures.
 */
public class Base64Decoder
{
    public static byte[] decode(String s)
    {
        // DEFAULT accepts line breaks in the text. Malformed input throws
        // IllegalArgumentException.
        return Base64.decode(s, Base64.DEFAULT);
    }
}
