/*
 * Reads every JavaScript alert of a main page as a message to the app. The text is checked against
 * three markers, the part after the matched marker is parsed, and the result goes to the host
 * through ClassCommunication or into SharedPrefs. FragmentPosition limits the title to the first
 * tab, and SharedPrefs keeps the last my-games value so that repeats are dropped. Console output
 * of the page is swallowed by the same client.
 */
package com.tellebex.miniscore.MainCore.WebViewHelpers;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tellebex.miniscore.Interfaces.ClassCommunication;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* WebChromeClient of the main pages (MainFragment). The page talks to the app through alerts that
* carry a marker: the page title, the calendar state and the my-games data. The alerts are always
* confirmed, so no dialog is shown. */
public class MiniWebChromeClient extends WebChromeClient {

    private final int FragmentPosition;
    private final ClassCommunication mCallback;
    private final SharedPrefs mSharedPrefs;

    public MiniWebChromeClient(Context context, int position, ClassCommunication callback) {
        this.FragmentPosition = position;
        this.mCallback = callback;
        // One SharedPrefs is built from the context here, so every alert reads and writes through
        // the same instance.
        this.mSharedPrefs = new SharedPrefs(context);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // The indices follow the order of the markers in StringType and the case labels below; all
        // three must stay in step.
        int index_SportName2 = 0, index_CalendarCheck = 1, index_LocalFile = 2;

        // CalendarCheck has no colon or trailing space, unlike the other two markers, so its value
        // is everything after the bare word.
        String[] StringType = {
                "SportName2: ",
                "CalendarCheck",
                "LocalFile: ",
        };

        int i;

        // The first marker contained in the message wins. If none is found, i ends at 3 and the
        // switch below matches no case.
        for (i = 0; i < StringType.length; i++) {
            if (message.contains(StringType[i])) {
                break;
            }
        }

        switch (i) {
            case 0: {
                // The markers are compiled as regular expressions but hold no special characters,
                // so they match literally; matcher.end() is the index just after the marker.
                Matcher matcher = Pattern.compile(StringType[index_SportName2]).matcher(message);
                // Only the first tab shows the name taken from its page; the other tabs have
                // fixed subtitles.
                if (matcher.find() && FragmentPosition == 0) {
                    // Example: for the message "SportName2:  Football " the title passed on is
                    // "Football".
                    mCallback.SportTitle(message.substring(matcher.end()).trim());
                }
            }
            break;
            case 1: {
                Matcher matcher = Pattern.compile(StringType[index_CalendarCheck]).matcher(message);
                if (matcher.find()) {
                    // Only re-enables swipe-to-refresh when the text after the marker contains
                    // "false". It never disables it.
                    if (message.substring(matcher.end()).trim().contains("false")) {
                        mCallback.EnableSwipeRefresh();
                    }
                }
            }
            break;
            case 2: {
                Matcher matcher = Pattern.compile(StringType[index_LocalFile]).matcher(message);
                if (matcher.find()) {
                    // The my-games data of the page, "null" when the page has none. It is stored
                    // as cookie_key, which the service and the receivers check, and handed to the
                    // running service. Every resource load sends it again, so only a changed
                    // value is passed on.
                    String LocalFile = message.substring(matcher.end());
                    // Unlike the title, the value is not trimmed, so a value that differs only in
                    // spaces still counts as a change and is stored and sent.
                    if (!LocalFile.equals(mSharedPrefs.getMiniPreference("cookie_key"))) {
                        mSharedPrefs.setMiniPreference("cookie_key", LocalFile);
                        mCallback.ServiceLocalfile(LocalFile);
                    }
                }
            }
            break;
        }

        // Confirming and returning true consumes the alert, so no dialog appears and the page's
        // alert() call returns.
        result.confirm();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cmsg) {
        // Returning true consumes every console message.
        return true;
    }
}
