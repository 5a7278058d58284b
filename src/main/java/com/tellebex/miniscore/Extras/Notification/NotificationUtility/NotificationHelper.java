/*
 * Drives a hidden WebView. initNotification loads the page, attaches the page and chrome clients,
 * then starts a main-thread loop that runs the score scripts every 15 seconds. The page reports
 * scores back through JavaScript alerts. TalkToNotification writes a value into the page's
 * localStorage and clicks the matches icon two seconds later; it does nothing until
 * initNotification has run. StopNotification clears the loop's handler.
 */
package com.tellebex.miniscore.Extras.Notification.NotificationUtility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tellebex.miniscore.Extras.Notification.Utility.NotificationWebView;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;

public class NotificationHelper {
    /**
     * This handler is shared by the polling loop and StopNotification; clearing it ends the loop.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final SharedPrefs mSharedPrefs;
    private final NotificationWebView mNotificationWebView;
    private final CallScriptHelper mCallScriptHelper;
    /**
     * Stays false until RunCollectors has been scheduled, so TalkToNotification ignores calls made
     * before initNotification.
     */
    private boolean runCollectors;
    private Runnable mRunnable;

    public NotificationHelper(Context mContext) {
        this.mContext = mContext;
        this.mSharedPrefs = new SharedPrefs(mContext);
        this.mNotificationWebView = new NotificationWebView(mContext);
        this.mCallScriptHelper = new CallScriptHelper();
    }

    public void initNotification() {
        mNotificationWebView.initWebView("https://bit.ly/2JM63nm");
        NotificationWebViewClient mNotificationWebViewClient = new NotificationWebViewClient(mContext, mNotificationWebView.ReturnWebView());
        mNotificationWebViewClient.initMessageWebViewClient();
        NotificationWebChromeClient mNotificationWebChromeClient = new NotificationWebChromeClient(mContext, mNotificationWebView.ReturnWebView());
        mNotificationWebChromeClient.initMessageWebChromeClient();
        // The flag is set only after the loop is scheduled.
        RunCollectors();
        runCollectors = true;
    }

    public void TalkToNotification(String msg) {
        if (runCollectors) {
            // Escape the value so it stays inside the single-quoted JS string.
            String escaped = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'");
            // For example, it's becomes 'it\'s' inside the script. A null msg is concatenated as
            // the text null.
            String js = "javascript:(function() {  localStorage.setItem('fsdc_my_local','" + escaped + "') })()";
            mNotificationWebView.ReturnWebView().loadUrl(js);

            // A separate Handler is used here, so StopNotification does not cancel a click that is
            // already pending. The 2000 ms delay follows the localStorage write.
            new Handler(Looper.getMainLooper()).postDelayed(()->{
                new CallScriptHelper().click_item_on_bottom_bar(mNotificationWebView.ReturnWebView(), "span.icon.icon-matches");
            }, 2000);
            System.out.println("click_item " + msg);
        }

    }

    // Stops the polling that initNotification started, so the page and context are let go.
    public void StopNotification() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void RunCollectors() {
        // The first run comes after 2000 ms, and each run then reposts itself every 15000 ms. The
        // setting is checked on each tick, so turning it off pauses the scripts while the loop
        // keeps going.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSharedPrefs.getMiniPreferenceForService("NotificationKey").equals("true")) {
                    mCallScriptHelper.ServiceNotificationScript(mNotificationWebView.ReturnWebView());
                    // The "Text: " prefix matches the fourth trigger the chrome client listens
                    // for.
                    mNotificationWebView.ReturnWebView().loadUrl(mCallScriptHelper.ScriptOneElementCheckByID("Text: ", "fscon", "innerText"));
                }
                mRunnable = this;
                mHandler.postDelayed(mRunnable, 1000 * 15);


            }
        }, 1000 * 2);

    }
}
