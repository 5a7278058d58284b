/*
 * Puts a side drawer around a web view that shows a remote football standings page with its ads
 * and footer hidden. The owning code builds the object, then calls ChatNavigationDrawer to attach
 * a drawer toggle. The first time the chat drawer settles open, initWebView sets up the web view
 * and loads the page, and WebViewClientChrome installs its clients. After that, page events drive
 * the refresh spinner and the fade and reveal animations. Each loaded resource triggers the CSS
 * and script injection that restyles the page.
 */
package com.tellebex.miniscore.MainCore.MiniNavigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daimajia.androidanimations.library.Techniques;
import com.tellebex.miniscore.MainCore.WebViewHelpers.WebViewCore;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.ConsoleLog;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallCssHelper;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;

public class ChatNavigationView {
    final Context context;
    final DrawerLayout mDrawerLayout;
    private final NavigationView mChatNavigationView;
    private final View ChatNavigationView_InflateView;
    private final Toolbar mToolbar;
    /**
     * Stays null until the drawer first opens, and onDrawerOpened uses that null as its only "not
     * yet set up" flag; mSwipeRefreshLayout is filled at the same time.
     */
    WebViewCore mWebView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    final CallCssHelper mCallCssHelper;

    public ChatNavigationView(Context context,
                              View InflateView,
                              NavigationView ChatNavigationView,
                              DrawerLayout drawerLayout,
                              Toolbar Mytoolbar) {
        this.context = context;
        mChatNavigationView = ChatNavigationView;
        ChatNavigationView_InflateView = InflateView;
        mDrawerLayout = drawerLayout;
        mToolbar = Mytoolbar;

        // One CSS helper is built per instance and reused on every resource load, rather than
        // built inside the callback.
        this.mCallCssHelper = new CallCssHelper(this.context);
    }

    /**
     * Call this once after construction, because every call adds another listener to the drawer
     * layout. The context must be an Activity, because it is cast to one here and again in
     * initWebView.
     */
    public void ChatNavigationDrawer() {
        disableNavigationViewScrollbars(mChatNavigationView);
        // The same string resource serves as both the open and the close accessibility
        // description.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                (Activity) context,
                mDrawerLayout,
                mToolbar,
                R.string.Popular_sports,
                R.string.Popular_sports
        ) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                //Called when a drawer's position changes.
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                /* Called when a drawer has settled in a completely open state.
                 * The drawer is interactive at this point.
                **/
                super.onDrawerOpened(drawerView);
                // The drawer layout may host other drawers, so this checks that the chat
                // navigation view itself is the one open before doing any setup.
                if(mDrawerLayout.isDrawerOpen(mChatNavigationView)){
                    if(mWebView == null){
                        // The web view is set up lazily on first open.
                        initWebView();
                        // Runs after initWebView, because it dereferences mWebView and
                        // mSwipeRefreshLayout, which initWebView assigns. Later opens skip both
                        // calls, so the loaded page is kept between opens.
                        WebViewClientChrome();
                    }
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                /*Called when a drawer has settled in a completely closed state.*/
            }
        };

        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState aligns the toolbar's drawer icon with the layout's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        /* Initialization    **/
        mSwipeRefreshLayout = ChatNavigationView_InflateView.findViewById(R.id.Chat_SwipeRefreshLayout);
        // Looked up in the inflated content view, not the navigation view, and assigned to the
        // WebViewCore field through the generic findViewById.
        mWebView = ChatNavigationView_InflateView.findViewById(R.id.Chat_ScrollingWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setHapticFeedbackEnabled(true);
        mWebView.setLongClickable(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A scale of 1 together with overview mode and a wide viewport makes the page start zoomed
        // out to fit the screen width.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        CookieManager mCookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        // A desktop user agent asks the site for its desktop layout rather than the mobile one.
        String DesktopUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
        mWebView.getSettings().setUserAgentString(DesktopUserAgent);
        mWebView.loadUrl("https://t.flashscore.com/#!/football/standings");

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // point.y is an int divided by a double, so the division is floating point and intValue
        // truncates it. For example, a height of 1920 gives 426.67, which becomes 426, so the
        // spinner stops roughly a quarter of the way down.
        int yOffset = Double.valueOf(point.y / 4.5).intValue();
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, yOffset);
        mSwipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#558B2F"));
        // A pull only reloads the page; onPageStarted and onPageFinished then show and clear the
        // spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            mWebView.reload();
        });

    }

    private void WebViewClientChrome() {

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming straight away shows no dialog and lets page script carry on as if the
                // alert was dismissed.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks every console message as handled, so none are passed on to
                // the default logging.
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every navigation shows the spinner, and a visible web view fades out over 300 ms
                // to GONE. The view stays hidden until onPageFinished reveals it.
                mSwipeRefreshLayout.setRefreshing(true);
                if (mWebView.getVisibility() == View.VISIBLE) {
                    new AnimateView(context).YoYo_Animation_With_Listener(mWebView, Techniques.FadeOut, 300, View.GONE);
                }
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Restyle the page and hide banners and gambling elements
                mCallCssHelper.ThemeView(view, false);
                CallScriptHelper mCallScriptHelper = new CallScriptHelper();
                view.loadUrl(mCallScriptHelper.HideAllGamblinThings());
                // Hides every element with the banner caption class, not just the first one.
                view.loadUrl("javascript:" +
                        "(function(){" +
                        "elements = document.getElementsByClassName('portable-banner-caption');" +
                        " for (var i = 0; i < elements.length; i++) { " +
                        "elements[i].style.display='none';    }" +
                        "})()"
                );
                view.loadUrl(mCallScriptHelper.MakeElementGoneByID("portable-banner-main_1"));
                view.loadUrl(mCallScriptHelper.MakeElementGoneByID("portable-banner-main_2"));
                view.loadUrl(mCallScriptHelper.MakeElementGoneByID("portable-banner-tournament"));
                view.loadUrl(mCallScriptHelper.MakeElementGoneByID("footer"));
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                new ConsoleLog("onPageCommitVisible - " + url);

            }

            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                new ConsoleLog("doUpdateVisitedHistory - " + url);

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                new ConsoleLog("onPageFinished - " + url);
                // One second after each finished page, script clicks the bottom-bar item that
                // matches the given selector. It always acts on mWebView, whichever view raised
                // the event.
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> new CallScriptHelper().click_item_on_bottom_bar(mWebView, "span.icon.icon-my-games")
                        , 1000);


                // onPageStarted turns the spinner on, so a normal load takes this branch. It
                // clears the spinner and, after 500 ms, reveals the web view.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.postDelayed(() -> {

                        // A view faded out to GONE in onPageStarted is first faded back in. Both
                        // branches then run the same 800 ms reveal.
                        if (mWebView.getVisibility() == View.GONE) {
                            new AnimateView(context).YoYo_ShowAnimation(mWebView, Techniques.FadeIn, 1);
                            new AnimateView(context).Mini_RevealAnimation(mWebView, mSwipeRefreshLayout, 800, 1, 1);
                        } else {
                            new AnimateView(context).Mini_RevealAnimation(mWebView, mSwipeRefreshLayout, 800, 1, 1);
                        }
                    }, 500);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                new ConsoleLog("ShouldOverride - " + url);
                // Returning false lets the web view load every URL itself instead of handing it to
                // another app.
                return false;
            }

            public void onReceivedError(WebView view, int errorCode, String message, String failingUrl) {
                // On a load error the drawers are closed and locked shut, and the web view is made
                // invisible. Nothing in this class unlocks them again.
                mDrawerLayout.closeDrawers();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            // Treats the navigation view's first child as its menu list. The cast throws if that
            // child is some other view type.
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }
}
