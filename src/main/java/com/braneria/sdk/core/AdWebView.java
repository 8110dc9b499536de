package com.braneria.sdk.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * The ad's web view.
 */
public class AdWebView extends WebView
{
    public AdWebView(Context context)
    {
        super(context);
    }

    /**
     * Runs the script in the page.
     */
    public void execJavascript(String script)
    {
        Log.d("execJavascript: " + script);
        // The javascript: scheme runs the script in the loaded page instead of navigating. Every
        // script is logged first.
        loadUrl("javascript:" + script);
    }
}
