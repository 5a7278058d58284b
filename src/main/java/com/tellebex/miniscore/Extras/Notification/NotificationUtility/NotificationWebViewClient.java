/*
 * Attaches a page client to the hidden WebView. Two seconds after each page finishes loading, it
 * clicks the "my games" icon through CallScriptHelper. Every other callback is empty or defers to
 * the base class. It must be attached to the same WebView the chrome client uses, so the page it
 * steers is the one whose alerts get parsed.
 */
package com.tellebex.miniscore.Extras.Notification.NotificationUtility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;

class NotificationWebViewClient {
    final WebView mWebView;
    private final SharedPrefs mSharedPrefs;

    NotificationWebViewClient(Context context, WebView webView) {
        mWebView = webView;
        mSharedPrefs = new SharedPrefs(context);
    }

    void initMessageWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @SuppressLint("CommitPrefEdits")
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load schedules its own click, so loading several pages in a row
                // queues several clicks.
                new Handler(Looper.getMainLooper()).postDelayed(() -> new CallScriptHelper().click_item_on_bottom_bar(mWebView, "span.icon.icon-my-games"), 2000);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // This defers to the base implementation and adds no behaviour.
                super.doUpdateVisitedHistory(view, url, isReload);
            }


        });
    }
}
