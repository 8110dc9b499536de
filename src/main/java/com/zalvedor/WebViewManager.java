package com.zalvedor;

import android.util.SparseArray;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Singleton that keeps web views by index on the game layout.
 */
public class WebViewManager
{
    private static WebViewManager instance = new WebViewManager();

    /**
     * Keyed by the caller's index; the indices need not be contiguous.
     */
    private final SparseArray<WebView> webViews = new SparseArray<WebView>();

    public static WebViewManager getInstance()
    {
        return instance;
    }

    /**
     * Adds a width x height web view at (left, top), in place of any view at idx. With js, JavaScript
     * is enabled and the script runs once a page has loaded.
     */
    public void createWebView(int idx, int left, int top, int width, int height, final String js)
    {
        // An index holds one view: the old one is removed and destroyed before the new one takes
        // its place.
        if (webViews.get(idx) != null)
        {
            destroyWebView(idx);
        }
        // Views can be created and added only on the UI thread, so this must run there.
        WebView webView = new WebView(MCDPlatformHelper.context());
        // Without js, JavaScript stays off, which is the default.
        if (js != null)
        {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    // Runs after every page that finishes loading, including pages from later
                    // loadUrl calls, not only the first one.
                    view.loadUrl("javascript:" + js);
                }
            });
        }
        // Size and margins are in pixels. The left and top margins place the view from the
        // layout's top-left corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        MCDPlatformHelper.context().getLayout().addView(webView, params);
        webViews.put(idx, webView);
    }

    public void loadUrl(int idx, String url)
    {
        WebView webView = find(idx);
        if (webView != null)
        {
            webView.loadUrl(url);
        }
    }

    public void setPos(int idx, int x, int y)
    {
        WebView webView = find(idx);
        if (webView != null)
        {
            // The cast holds because createWebView added the view with RelativeLayout params.
            // setLayoutParams makes the layout place the view again.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            params.leftMargin = x;
            params.topMargin = y;
            webView.setLayoutParams(params);
        }
    }

    public void destroyWebView(int idx)
    {
        WebView webView = find(idx);
        if (webView != null)
        {
            MCDPlatformHelper.context().getLayout().removeView(webView);
            // Removed from the layout before destroy, so the layout never holds a destroyed view.
            webView.destroy();
            webViews.remove(idx);
        }
    }

    /**
     * The view at idx, or null, which is logged.
     */
    private WebView find(int idx)
    {
        WebView webView = webViews.get(idx);
        if (webView == null)
        {
            ErrorLog.error("No web view at " + idx);
        }
        return webView;
    }
}
