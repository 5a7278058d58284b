/*
 * Wraps a WebView that is created from the stored context on demand, starts loading a page, and is
 * handed out to its user.
 */
package com.tellebex.miniscore.Extras.Notification.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/* The off-screen web view of the notification service. It is never attached to a window; the
* service reads the scores from it with scripts. */
public class NotificationWebView {

    private final Context mContext;
    private WebView mWebView;

    public NotificationWebView(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates a new web view on each call, so ReturnWebView gives null until this has run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(String url) {
        // Each call drops the reference to the previous view and creates another one.
        mWebView = new WebView(mContext);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // DOM storage holds the my-games list (localStorage) the page polls.
        mWebView.getSettings().setDomStorageEnabled(true);
        // loadUrl only starts the load, so the page may still be loading when ReturnWebView is
        // called.
        mWebView.loadUrl(url);
    }

    public WebView ReturnWebView() {
        return mWebView;
    }
}
