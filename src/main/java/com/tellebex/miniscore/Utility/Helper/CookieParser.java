/*
 * Wraps the WebView CookieManager. One call wipes all cookies, and two identical entry points turn
 * on cookie acceptance for the given WebView and then persist the store. Two readers return the
 * cookie header for a domain or pull one value out of such a header. PrepareCookies holds the
 * shared setup, so EnableCookies and AcceptCookies differ only in name.
 */
package com.tellebex.miniscore.Utility.Helper;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.tellebex.miniscore.MainCore.WebViewHelpers.WebViewCore;

/**
 * Useful class for anything related to cookies
 *
 */

public class CookieParser {

    private final Context context;
    private CookieManager mCookieManager;
    private final WebViewCore WebView;
    private final SharedPrefs sharedPrefs;
    private String GoodCookies = "";
    private final String MainUrl;

    public CookieParser(Context mContext, WebViewCore mWebViewCore, String mMainUrl, SharedPrefs mSharedPrefs) {
        this.context = mContext;
        this.WebView = mWebViewCore;
        this.MainUrl = mMainUrl;
        this.sharedPrefs = mSharedPrefs;
    }

    public void clearAllCookies() {

        CookieManager cookieManager = CookieManager.getInstance();

        // Lollipop and later clear asynchronously and take a callback, which ignores the result
        // here; older releases use the synchronous call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            cookieManager.removeAllCookies(value -> {
            });
        else
            cookieManager.removeAllCookie();
    }

    /**
     * Prepares the cookie manager (including third party cookies) and persists the cookies
     */
    public void EnableCookies() {

        PrepareCookies();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // flush writes cookies to storage on Lollipop and later. Older releases need
            // CookieSyncManager.sync, whose instance PrepareCookies has just created.
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    public void AcceptCookies() {

        PrepareCookies();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private void PrepareCookies() {

        // createInstance must run before CookieSyncManager.getInstance is used on older releases,
        // which is why both enable paths call this first.
        CookieSyncManager.createInstance(context);
        mCookieManager = CookieManager.getInstance();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content and third-party cookie settings exist only from Lollipop on.
            // Third-party cookies are allowed for this WebView, while insecure content inside
            // secure pages is blocked.
            WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            mCookieManager.setAcceptThirdPartyCookies(WebView, true);
        }
        CookieManager.setAcceptFileSchemeCookies(true);
        mCookieManager.setAcceptCookie(true);
    }

    public String ReturnNormalCookies(String AutorizedDomain) {
        return CookieManager.getInstance().getCookie(AutorizedDomain);
    }

    /**
     * Scans a Cookie header such as "a=1; xs=p=q" for the name CookieSort; with CookieSort "xs" it
     * returns "p=q". If the name appears more than once, the last match wins. Null comes back when
     * the header is null or has no match.
     */
    public String UserIDParse(String CookiesFB, String CookieSort) {
        String UserID = null;
        if (CookiesFB != null) {
            String[] SplitCookie = CookiesFB.split(";");
            for (String CookieElement : SplitCookie) {
                // The name must match whole; the value keeps any '=' of its own.
                if (CookieElement.trim().startsWith(CookieSort + "=")) {
                    String[] SecondSplitCookie = CookieElement.split("=", 2);
                    if (SecondSplitCookie.length > 1) {
                        UserID = SecondSplitCookie[1];
                    }
                }
            }
        }
        return UserID;
    }

}
