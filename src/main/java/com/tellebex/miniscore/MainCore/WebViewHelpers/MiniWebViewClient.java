/*
 * Follows the load cycle of one main page. onPageStarted turns on the refresh indicator and clears
 * an earlier offline state. onLoadResource runs the theme and clean-up scripts again on every
 * resource, and doUpdateVisitedHistory reports the url. onPageFinished stops the indicator and
 * gives scrolling back, and onReceivedError hands over to the host's NoInternetConnection. The
 * offline flag is kept twice, here and in that NoInternetConnection, and both are always set
 * together.
 */
package com.tellebex.miniscore.MainCore.WebViewHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daimajia.androidanimations.library.Techniques;
import com.tellebex.miniscore.Interfaces.ClassCommunication;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.ConsoleLog;
import com.tellebex.miniscore.Utility.Tools.InternetProblem.NoInternetConnection;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallCssHelper;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;

/* WebViewClient of the main pages (MainFragment). It shows the refresh indicator while a page
* loads, themes and cleans the page, hands the url on, shows the offline view on a load error and
* shows the Oreo button once. Everything it reports goes through ClassCommunication. */
public class MiniWebViewClient extends WebViewClient {

    /**
     * Handler on the main looper, used only to build the offline view after a delay in
     * onReceivedError, so that work runs on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final int FragmentPosition;
    private final ClassCommunication mCallback;
    private final WebViewCore mWebViewCore;
    private final AnimateView mAnimateView;
    private final CallCssHelper mCallCssHelper;
    private final CallScriptHelper mCallScriptHelper;

    /**
     * Starts true; onReceivedError sets it false and the next onPageStarted sets it back.
     */
    private boolean isInternetOnline = true;

    public MiniWebViewClient(Context context, SwipeRefreshLayout swipeRefreshLayout, int position,
                             ClassCommunication callback, WebViewCore webViewCore) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        this.FragmentPosition = position;
        this.mCallback = callback;
        this.mWebViewCore = webViewCore;
        this.mAnimateView = new AnimateView(context);
        this.mCallCssHelper = new CallCssHelper(context);
        this.mCallScriptHelper = new CallScriptHelper();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // A new page load clears the offline state here and in the host's NoInternetConnection,
        // which reads it after a retry.
        if (!isInternetOnline) {
            isInternetOnline = true;
            mCallback.mNoInternetConnection().isInternetOnline = true;
        }

        // The indicator is switched on for every page start, not only for a user's pull, so loads
        // started by code show it too.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // onLoadResource fires for every resource the page loads, so the theme and the clean-up
        // scripts run again each time and reach elements added later. The main pages use the
        // main colours, not the dynamic sport colours.
        mCallCssHelper.ThemeView(view, false);

        view.loadUrl(mCallScriptHelper.HideAllGamblinThings());
        view.loadUrl(mCallScriptHelper.HideAllGamblinIcons());
        // Sends the "SportName2: " marker that MiniWebChromeClient reads as the page title.
        view.loadUrl(mCallScriptHelper.ScriptOneElementCheckByClassName("SportName2: ", "header-bottom-title", "innerText"));
        // Sends the page's my-games data (the site keeps it in localStorage 'fsdc_my_local', the
        // same key the notification page is given) with the "LocalFile: " marker that
        // MiniWebChromeClient stores as cookie_key. A missing item arrives as "null".
        view.loadUrl("javascript:(function() { alert('LocalFile: '+ localStorage.getItem('fsdc_my_local')) })()");
        // A javascript: url given to loadUrl runs in the page already loaded instead of replacing
        // it, which is how each of these clean-up steps reaches the page.
        view.loadUrl("javascript:(function(){elements = document.getElementsByClassName('portable-banner-caption'); for (var i = 0; i < elements.length; i++) { elements[i].remove();    }})()");

        view.loadUrl(mCallScriptHelper.RemoveElementByID("portable-banner-main_1"));
        view.loadUrl(mCallScriptHelper.RemoveElementByID("portable-banner-main_2"));
        view.loadUrl(mCallScriptHelper.RemoveElementByID("portable-banner-tournament"));
        view.loadUrl(mCallScriptHelper.RemoveElementByID("preload"));
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // In-page navigation also passes through here, so the icon script runs again even when no
        // new resource triggers onLoadResource.
        view.loadUrl(mCallScriptHelper.HideAllGamblinIcons());
        // Runs for full loads and for the site's in-page (#!) navigation, so the host always
        // holds the url last shown.
        mCallback.UpdatedUrl(url);
        // ConsoleLog is built only for the logging its constructor does; the object is not kept.
        new ConsoleLog("MainFragment " + FragmentPosition + " - doUpdateVisitedHistory - " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The check skips stopping an indicator that is already off, for example after
        // onReceivedError stopped it.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // MainFragment switches nested scrolling and toolbar scrolling off when a pull to
        // refresh starts; they come back once the page has loaded.
        mWebViewCore.setNestedScrollingEnabled(true);
        mCallback.TurnOnOrOffToolbarScrolling(true);

        // The Oreo button lives in a ViewStub of the host, which inflates only once, so it is
        // set up only while the host has none. Every main page has its own client.
        if (mCallback.OreoFabButtonObject() == null) {
            mCallback.setOreoButton();
        }
        new ConsoleLog("MainFragment " + FragmentPosition + " - onPageFinished - " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Fetched once per error and captured by the delayed lambda below, so the lambda uses the
        // same instance even though it runs 200 ms later.
        final NoInternetConnection mNoInternetConnection = mCallback.mNoInternetConnection();
        // Both flags go false before any UI work, so the onPageStarted of a retry finds them false
        // and resets both.
        mNoInternetConnection.isInternetOnline = false;
        isInternetOnline = false;

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // The first error fades out the page over 100 ms, then builds the offline view after 200
        // ms. Later errors reuse the view already shown. A tap on the offline view reloads this
        // page and fades it back in when online.
        if (!mNoInternetConnection.isShownView()) {
            mAnimateView.YoYo_Animation_With_Listener(mSwipeRefreshLayout, Techniques.FadeOut, 100, View.GONE);

            mHandler.postDelayed(() -> {
                mNoInternetConnection.LoadingCreateView(mWebViewCore, mSwipeRefreshLayout, false);
            }, 200);
        } else {
            // The refresh layout passed here is the one the first error already faded out and hid.
            mNoInternetConnection.InternetProblemRepeat(mSwipeRefreshLayout);
        }
    }
}
