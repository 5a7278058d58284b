/*
 * Applies one fixed set of WebSettings to a WebViewCore, optionally replaces its user agent, wires
 * the pull-to-refresh layout to reload it and then loads a url. The constructor only stores the
 * activity, the web view, the refresh layout and the user-agent flag; initWebView does all the
 * work. It must be called after the views exist, and every setting is in place before loadUrl
 * starts the page.
 */
package com.tellebex.miniscore.MainCore.WebViewHelpers;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/* The common web settings of the pages opened outside the main pager. The caller sets its own
* clients afterwards. */
public class BaseSettingsWebView {

    private final AppCompatActivity mActivity;
    private final WebViewCore mWebView;
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * true gives the page the desktop user agent the main pages use, false keeps the web view's own.
     */
    private final Boolean MyDefaultUserAgent;

    public BaseSettingsWebView(AppCompatActivity activity, WebViewCore webView, SwipeRefreshLayout swipeRefreshLayout, Boolean useAppUserAgent) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        this.MyDefaultUserAgent = useAppUserAgent;
    }

    @SuppressLint({"SetJavaScriptEnabled", "SdCardPath"})
    public void initWebView(String url) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // The path is built from the activity's package name, so each build of the app gets a
        // folder under its own package.
        mWebView.getSettings().setDatabasePath("/data/data/" + mActivity.getPackageName() + "/databases/");
        mWebView.setHapticFeedbackEnabled(true);
        mWebView.setLongClickable(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //Zoom fix
        mWebView.setInitialScale(1);
        // Initial scale 1 together with overview mode and a wide viewport opens the page zoomed
        // out to its full width, while the built-in zoom controls stay off.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // Scrollbars are drawn over the content at the edge and never fade out.
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);

        // The flag is a Boolean unboxed here, so the constructor must be given true or false, not
        // null.
        if (MyDefaultUserAgent) {
            mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10" +
                    ".0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54" +
                    ".0.2840.99 Safari/537.36");
        }

        //Pull to refresh reloads the page
        mSwipeRefreshLayout.setOnRefreshListener(() -> mWebView.reload());

        //Load the requested page
        mWebView.loadUrl(url);
    }
}
