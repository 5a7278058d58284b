package com.tellebex.miniscore.MainCore.MiniExternal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.google.firebase.perf.metrics.AddTrace;
import com.tellebex.miniscore.Extras.MiniSwipeBack.SwipeBackLayout;
import com.tellebex.miniscore.MainCore.WebViewHelpers.BaseSettingsWebView;
import com.tellebex.miniscore.MainCore.WebViewHelpers.WebViewCore;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;

public class UrlHandlerForOreoButton extends AppCompatActivity {
    private LinearLayout LinearContainerLayout;                         //Main Linear
    private CoordinatorLayout mMainLayoutDialog;                        //Dialog Background
    private AnimateView mAnimateView;                                   //AnimationEngine of the Application
    private Toolbar mToolbar;                                           //Top Toolbar
    private String Income_String = "";                                  //Save the incoming String
    private WebViewCore mWebView;                                       //WebView call
    private SwipeRefreshLayout mSwipeRefreshLayout;                     //Refresh to make the WebView refreshing when needed
    private String MainUrl = "";                                        //URL loaded in the dialog
    private String Video_or_Photo_Url = "";                             //Save the current URL
    private int LoadResource = 0;                                       //Counts the loaded resources
    private Boolean CleanOnStart = true;                          //to stop executing the script when not needed
    private MultiHelperClass multiHelperClass;                    //Call the helper class
    private String Upload_Call = "";
    private boolean KitKatUploadBoolean = true;
    private SharedPrefs mSharedPref;                                //SharedPrefs to Get storage files
    private SendToActivityHelper mSendToActivityHelper;
    private Boolean MyDefaultUserAgent = true;                    //to check if we shall change my user agent
    private final Handler mHandler = new Handler(Looper.getMainLooper());//to run delayed tasks on the main thread
    private boolean Gps_Boolean = false;                                //Reload the WebView on resume when set

    //Call Back Button
    @Override
    public void onBackPressed() {
        // Back walks WebView history first and closes only when nothing is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            CloseActivity();
        }
    }

    // To Close the Dialog on Click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                CloseActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //OnCreate
    @AddTrace(name= "UrlHandlerForOreoButton_onCreateTrace")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_era_dialogactivtylayout);
        // Order matters: InitLogic fills MainUrl and MyDefaultUserAgent, which the settings call
        // reads next. InitView runs last because it reads Income_String.
        LoadViews();              //Views
        InitLogic();              //Logic
        DesignWidgetElements();   //Design
        //Initialize WebViewSettings
        new BaseSettingsWebView(this, mWebView, mSwipeRefreshLayout, MyDefaultUserAgent)
                //Load the URL
                .initWebView(MainUrl);
        WebViewClientChrome();  //Initialize WebClient
        InitView();
    }

    //Load Views
    private void LoadViews() {
        LinearContainerLayout = findViewById(R.id.LinearContainerLayout);
        mMainLayoutDialog = findViewById(R.id.mMainLayoutDialog);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        //To add to the backPressed
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mWebView = findViewById(R.id.MainWebView);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mAnimateView = new AnimateView(this);
        multiHelperClass = new MultiHelperClass(this);
        mSharedPref = new SharedPrefs(this);
        mSendToActivityHelper = new SendToActivityHelper(this);
    }

    //Load Logic
    private void InitLogic() {
        Intent IncomeResults = getIntent();
        // Only the first matching extra is used, in this order. With none, MainUrl and
        // Income_String stay empty, and ExecuteScript never clicks anything.
        if (IncomeResults != null && IncomeResults.getExtras() != null) {
            if (IncomeResults.hasExtra("PostButton")) {
                Income_String = "PostButton";
                try {//In case you want to get something fro the intent, to make sure the app will not crash
                    MainUrl = IncomeResults.getExtras().getString("PostButton");
                } catch (NullPointerException e) {
                }
            } else if (IncomeResults.hasExtra("PhotoButton")) {
                Income_String = "PhotoButton";
                //In case you want to get something fro the intent, to make sure the app will not crash
                try {
                    MainUrl = IncomeResults.getExtras().getString("PhotoButton");
                } catch (NullPointerException e) {
                }
            } else if (IncomeResults.hasExtra("LocationButton")) {
                Income_String = "LocationButton";
                //In case you want to get something fro the intent, to make sure the app will not crash
                try {
                    MainUrl = IncomeResults.getExtras().getString("LocationButton");
                } catch (NullPointerException e) {
                }
            } else if (IncomeResults.hasExtra("ShareScriptButton")) {
                // Passed to BaseSettingsWebView in onCreate, so this must be set before that call.
                MyDefaultUserAgent = false;
                Income_String = "ShareScriptButton";
                //In case you want to get something fro the intent, to make sure the app will not crash
                try {
                    MainUrl = IncomeResults.getExtras().getString("ShareScriptButton");
                } catch (NullPointerException e) {
                }
            }
        }
    }

    //Handle Design Widget Element
    private void DesignWidgetElements() {
        //Call Swipe To Close
        SwipeBackLayout mSwipeLayout = findViewById(R.id.swipeBackLayout);
        multiHelperClass.setSwipeBackForActivity(mSwipeLayout, 1, false);
        //To set it as section in the middle
        FrameLayout.LayoutParams LpMainLinear = new FrameLayout.LayoutParams(
                (int) (multiHelperClass.getDisplayScreenSize(false) / 1.3),
                (int) (multiHelperClass.getDisplayScreenSize(true) / 1.3));
        LpMainLinear.gravity = Gravity.CENTER;
        LinearContainerLayout.setLayoutParams(LpMainLinear);
        //Set Icon Color
        if (getSupportActionBar() != null) {
            // Color.parseColor throws IllegalArgumentException on an unparseable value, so this
            // preference must hold a valid color string. A dark accent gets white icons and title,
            // a light one black.
            if (multiHelperClass.isColorDark(Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey")))) {
                getSupportActionBar().setHomeAsUpIndicator(multiHelperClass.ColorBackButtonToolbar("#ffffff"));
                mToolbar.setTitleTextColor(Color.parseColor("#ffffff"));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(multiHelperClass.ColorBackButtonToolbar("#000000"));
                mToolbar.setTitleTextColor(Color.parseColor("#000000"));
            }
        }
        //Create Border Dynamic
        mToolbar.setBackground(multiHelperClass.ColorNormalDrawable(R.drawable.top_round_corner_background, Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey"))));
        LinearContainerLayout.setBackground(multiHelperClass.ColorNormalDrawable(R.drawable.top_round_corner_background, Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey"))));
        //Close On Click
        mMainLayoutDialog.setOnClickListener(v -> CloseActivity());
    }

    //Set the WebChromeClient and the WebViewClient
    private void WebViewClientChrome() {
        //Handle Chrome Client
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                String TagMessage[] = {
                        "Upload Call:"
                };

                for (int i = 0; i < TagMessage.length && !message.contains(TagMessage[i]); i++) {
                }
                // Every alert is confirmed at once and true is returned, so page scripts never
                // block on a dialog.
                result.confirm();
                return true;
            }

            //Re-run the script on console messages
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Any console message re-arms the flag and re-runs the script, so the button can
                // be clicked again after the page logs something.
                CleanOnStart = true;
                ExecuteScript(mWebView, Video_or_Photo_Url);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        //Set Needed Events
        //Event When Load Event
        mWebView.setWebViewClient(new WebViewClient() {
            // to make the loading gif start
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //To start The gif loading each time you in
                mSwipeRefreshLayout.setRefreshing(true);
                // The current URL is tracked here and in doUpdateVisitedHistory, so in-page
                // history changes update it as well.
                Video_or_Photo_Url = url;
            }

            //Handle Secret working With Script
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // The first 10 resource loads are only counted. From the 11th on, every resource
                // load re-runs the script. The counter is never reset, so this holds for the rest
                // of the activity.
                if (LoadResource >= 10) {
                    ExecuteScript(view, Video_or_Photo_Url);
                } else {
                    LoadResource += 1;
                }

                // Only API 19 exactly, and only once the WebView is visible, gets this listener
                // script, injected again on every resource load.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    if (mWebView.getVisibility() == View.VISIBLE) {
                        //Cheat Script to let KitKat Devices Upload
                        view.loadUrl(new CallScriptHelper().ScriptListenerByClassName("_17_x", "Upload Call:Green Light"));
                    }
                }
            }

            ///get the URL
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                Video_or_Photo_Url = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //To set the name of the page in the webView
                mToolbar.setTitle(view.getTitle());
                //Handel Swipe Refresh
                isSwipeRefreshing_Automatically();
                //Script Execute
                ExecuteScript(view, url);
                //User Friendly
                HandelScript(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //In Case of error
                CloseActivity();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Reload once when the flag is set
        if (Gps_Boolean) {
            Gps_Boolean = false;
            mWebView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // The reveal and other delayed work still pending go with the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //Check if we should stop the loading gif
    private void isSwipeRefreshing_Automatically() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            //Stop the loading Gif
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    //Add User friendly behavior to make sure that the user find loading and then find the WebView to appear
    //and take Script if it works
    private void HandelScript(WebView view) {
        // The WebView stays hidden while the home URL is showing or the script has not run yet. It
        // is revealed only after the flow has left that page.
        if (mWebView.getVisibility() == View.GONE) {
            if (Video_or_Photo_Url.equals("https://m.facebook.com/") || CleanOnStart) {
            } else {
                mWebView.setVisibility(View.VISIBLE);
                mAnimateView.YoYo_ShowAnimation(mWebView, Techniques.FadeIn, 500);
                //Clean the Back and forward history
                view.clearHistory();
            }
        }
    }

    //Execute Script when needed
    private void ExecuteScript(WebView view, String url) {
        // Clicks the page button matching the launch extra only while the bare home URL is shown
        // and CleanOnStart is set, then clears the flag so the click fires once per arming. A
        // share launch skips the click and just clears the flag.
        if (url.equals("https://m.facebook.com/") && CleanOnStart) {
            switch (Income_String) {
                case "PostButton":
                    //Script Calling
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        //Handel Oreo Div
                        view.loadUrl(new CallScriptHelper().OreoButtonScript("button%5Bname%3D%22view_overview%22%5D"));
                    } else {
                        //Handel Before Oreo Div
                        view.loadUrl(new CallScriptHelper().QueryScriptClick("\"[name='view_overview']\""));
                    }
                    break;
                case "PhotoButton":
                    //Handel Oreo Div
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        //Handel Oreo Div
                        view.loadUrl(new CallScriptHelper().OreoButtonScript("button%5Bname%3D%22view_photo%22%5D"));
                    } else {
                        //Handel Before Oreo Div
                        view.loadUrl(new CallScriptHelper().QueryScriptClick("\"[name='view_photo']\""));
                    }
                    break;

                case "LocationButton":
                    //Handel Oreo Div
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        //Handel Oreo Div
                        view.loadUrl(new CallScriptHelper().OreoButtonScript("button%5Bname%3D%22view_location%22%5D"));
                    } else {
                        //Handel Before Oreo Div
                        view.loadUrl(new CallScriptHelper().QueryScriptClick("\"[name='view_location']\""));
                    }
                    break;
            }
            CleanOnStart = false;
        } else if (Income_String.equals("ShareScriptButton")) {
            CleanOnStart = false;
        }
    }

    // Close The Activity
    private void CloseActivity() {
        //RevealAnimationSwipe
        mAnimateView.Mini_RevealAnimation_Reverse(LinearContainerLayout, LinearContainerLayout, 500, 2, 2);
        // The finish waits 510 ms, just past the 500 ms reverse reveal, so the animation
        // completes. The zero transition stops a second exit animation from playing.
        mHandler.postDelayed(() -> {
            finish();
            overridePendingTransition(0, 0);
            Runtime.getRuntime().gc();
        }, 510);
    }

    // Init The View and add animation to it
    private void InitView() {
        // The container is revealed 800 ms after creation.
        mHandler.postDelayed(() -> {
            LinearContainerLayout.setVisibility(View.VISIBLE);
            mAnimateView.Mini_RevealAnimation(LinearContainerLayout, LinearContainerLayout, 500, 2, 2);
        }, 800);

        if (Income_String.equals("ShareScriptButton")) {
            // Share launches open at 200% zoom.
            mWebView.setInitialScale(200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
