/*
 * Fragment for one pager tab that shows one web page. It reads its position and URL from the
 * arguments built by newInstance, configures the web view when its view is created, and loads the
 * URL only once, the first time the tab becomes visible. Pull-to-refresh reloads the page. A mini
 * floating button appears once the page is scrolled down and animates it back to the top; the
 * animation length depends on how deep the page was scrolled. Toolbar and app bar changes go
 * through the ClassCommunication host captured in onAttach.
 */
package com.tellebex.miniscore.MainCore.MainPackage.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.clans.fab.FloatingActionButton;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tellebex.miniscore.Interfaces.ClassCommunication;
import com.tellebex.miniscore.MainCore.WebViewHelpers.MiniWebChromeClient;
import com.tellebex.miniscore.MainCore.WebViewHelpers.MiniWebViewClient;
import com.tellebex.miniscore.MainCore.WebViewHelpers.WebViewCore;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.CookieParser;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

/* The default main swipeable fragment with the main webview. This fragment implement
* both Swipe Refresh & BackFab transition to indicate page scroll top. Also it has
* a small communication link with the host activity. */
public class MainFragment extends Fragment {

    /**
     * Ensures PageUrl is loaded only once, the first time the fragment becomes visible.
     */
    private boolean Fragment_Load_Done = false;
    /**
     * Both are filled from the arguments in onCreate and handed to the web view clients.
     */
    private String PageUrl = "";
    private int FragmentPosition = 0;

    /**
     * ScrollSpeed is the scroll-to-top duration in ms, changed by the scroll callback;
     * UpdatedY_ScrollDistance holds the offset at which the last ScrollTop began.
     */
    private int Check_WebView_Scroll_Position = 0, ScrollSpeed = 800, UpdatedY_ScrollDistance = 0;
    /**
     * Guard that makes ScrollTop ignore new requests while an animation is still running.
     */
    private boolean ScrollFinished = true;

    /**
     * Mirrors the user visible hint so that WebView_Settings knows whether to load right away.
     */
    protected boolean isVisible;
    private ClassCommunication mCallback;

    private WebViewCore MainWebView;
    private SwipeRefreshLayout Main_SwipeRefresh_Layout;
    private SharedPrefs sharedPrefs;
    private CookieParser mCookieParser;
    CookieManager mCookieManager;
    private FloatingActionButton mScrollFabButton;

    /**
     * The url argument is stored as "mUrl" and is the address this fragment loads.
     */
    public static MainFragment newInstance(int position, String url) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", position);
        args.putString("mUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments from newInstance; a missing position falls back to 0.
        FragmentPosition = getArguments().getInt("someInt", 0);
        PageUrl = getArguments().getString("mUrl");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_era_main_fragment, container, false);
        // Created before DesignFabButton and mSwipe_Refresh_Layout_int, which both read
        // "ColorAccentColorKey" from it.
        sharedPrefs = new SharedPrefs(getActivity());
        LoadViews(view);
        DesignFabButton();
        WebView_Settings();
        return view;
    }

    private void LoadViews(View view) {
        MainWebView = view.findViewById(R.id.MainWebView);
        Main_SwipeRefresh_Layout = view.findViewById(R.id.swipe_refresh);
        mScrollFabButton = view.findViewById(R.id.mScrollFabButton);
    }

    private void DesignFabButton() {
        mScrollFabButton.setButtonSize(FloatingActionButton.SIZE_MINI);
        mScrollFabButton.setColorNormal(Color.parseColor(sharedPrefs.getMiniPreference("ColorAccentColorKey")));
        mScrollFabButton.setColorRipple(Color.WHITE);
        mScrollFabButton.setColorPressed(Color.parseColor("#FF613BCA"));
        mScrollFabButton.setColorFilter(Color.WHITE);
        mScrollFabButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_upward_vector));
        // Starts hidden with no animation; the scroll callback shows it once the page is past 500
        // px.
        mScrollFabButton.hide(false);

        mScrollFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragment.this.ScrollTop(false);
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "SdCardPath"})
    private void WebView_Settings() {
        MainWebView.getSettings().setJavaScriptEnabled(true);
        MainWebView.getSettings().setBuiltInZoomControls(false);
        MainWebView.getSettings().setSaveFormData(true);
        MainWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        MainWebView.getSettings().setSavePassword(false);
        MainWebView.getSettings().setGeolocationEnabled(true);
        MainWebView.getSettings().setDomStorageEnabled(true);
        MainWebView.getSettings().setDatabaseEnabled(true);
        MainWebView.getSettings().setDatabasePath("/data/data/" + MainWebView.getContext()
                .getPackageName() + "/databases/");
        MainWebView.setHapticFeedbackEnabled(true);
        MainWebView.setLongClickable(true);
        MainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //Zoom fix
        MainWebView.setInitialScale(1);
        MainWebView.getSettings().setLoadWithOverviewMode(true);
        MainWebView.getSettings().setUseWideViewPort(true);

        MainWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        MainWebView.setScrollbarFadingEnabled(false);

        MainWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10" +
                ".0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54" +
                ".0.2840.99 Safari/537.36");

        // Example: scrollY 400 hides the button and 600 shows it. Past 15500 the scroll-to-top
        // lasts 300 ms and past 5500 it lasts 1000 ms; at or below 5500 the last value is kept,
        // which is 800 ms until a threshold is crossed.
        MainWebView.setOnScrollChangedCallback((view, scrollX, scrollY, oldScrollY) -> {
            if (scrollY < 500) {
                mScrollFabButton.hide(true);
            } else {
                mScrollFabButton.show(true);
            }

            if (scrollY > 15500) {
                ScrollSpeed = 300;
            } else if (scrollY > 5500) {
                ScrollSpeed = 1000;
            }
        });

        mSwipe_Refresh_Layout_int(Main_SwipeRefresh_Layout, MainWebView);

        // mCallback is already set here because onAttach runs before onCreateView.
        MainWebView.setWebViewClient(new MiniWebViewClient(getActivity(), Main_SwipeRefresh_Layout,
                FragmentPosition, mCallback, MainWebView));

        MainWebView.setWebChromeClient(new MiniWebChromeClient(getActivity(),
                FragmentPosition, mCallback));
        //After loading webclient, begin load the website requested from main activity.
        if (isVisible && Fragment_Load_Done) {
            MainWebView.loadUrl(PageUrl);
        }
    }

    //Colors the refresh indicator and reloads the webview on pull.
    public void mSwipe_Refresh_Layout_int(SwipeRefreshLayout mSwipeRefreshLayout,
                                          final WebViewCore MainWebViewCore) {
        mSwipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor(sharedPrefs
                .getMiniPreference("ColorAccentColorKey")));
        // On pull, nested scrolling and toolbar scrolling are switched off before the page
        // reloads.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
                    MainWebView.setNestedScrollingEnabled(false);
                    mCallback.TurnOnOrOffToolbarScrolling(false);
                    MainWebViewCore.reload();
                }
        );
    }

    //Check if webview has any page to go back to.
    public boolean canGoBack() {
        return MainWebView.canGoBack();
    }

    public void goBack() {
        //See above for details.
        MainWebView.goBack();
    }

    //Vertical scroll position of the webview.
    public int WebViewCheckTop() {
        return MainWebView.getScrollY();
    }

    //Current url of the webview, or "NotLoaded" if none.
    public String ReturnMainWebViewUrl() {
        // "NotLoaded" is returned while the web view has no URL yet, so callers never get null.
        if (MainWebView.getUrl() != null) {
            return MainWebView.getUrl();
        } else {
            return "NotLoaded";
        }
    }

    /**
     * Expands the app bar, then animates scrollY from its current value to 0 after a 200 ms delay,
     * over ScrollSpeed ms. Calls made while an animation runs are dropped.
     */
    public void ScrollTop(final boolean isCallFromBackButton) {
        if (ScrollFinished) {
            ScrollFinished = false;
            UpdatedY_ScrollDistance = MainWebView.getScrollY();
            mCallback.Talk_To_AppBarLayout(true);
            ObjectAnimator animMain = ObjectAnimator.ofInt(MainWebView, "scrollY", MainWebView
                    .getScrollY(), 0);
            animMain.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Example: a back-button call from scrollY 6000 reloads the page once it
                    // reaches the top, while a call from 4000, or any call from the button, only
                    // scrolls.
                    if (UpdatedY_ScrollDistance > 5000 && isCallFromBackButton) {
                        MainWebView.reload();
                    }
                    //If animation is completely done reset value.
                    ScrollFinished = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animMain.setStartDelay(200);
            animMain.setDuration(ScrollSpeed);
            animMain.start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value is read back from the base class after it stores the hint.
        isVisible = getUserVisibleHint();
        // The flag is set even when the web view does not exist yet; WebView_Settings then does
        // the first load.
        if (isVisible && !Fragment_Load_Done) {
            Fragment_Load_Done = true;
            if (MainWebView != null) {
                MainWebView.loadUrl(PageUrl);
            }
        }
    }

    //Reload the current page.
    public void RefreshSources() {
        // May be called before the view is created, in which case it does nothing.
        if (MainWebView != null) {
            MainWebView.reload();
        }
    }

    public void InjectCostumeUrl(String InjectedUrl) {
        MainWebView.loadUrl(InjectedUrl);
    }

    public SwipeRefreshLayout ReturnSwipeView() {
        return Main_SwipeRefresh_Layout;
    }

    public WebViewCore ReturnMainWebView() {
        return MainWebView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //make sure that the class Activity implement fragment communication interface.
        try {
            // The host activity must implement ClassCommunication, or attaching fails with a
            // ClassCastException.
            mCallback = (ClassCommunication) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onDetach() {
        // Drops the host reference so that a detached fragment does not keep its activity.
        mCallback = null;
        super.onDetach();
    }

}
