/*
 * Shows one photo in a full-screen viewer, chosen by the launching intent. A "NormalPhoto" extra
 * is drawn by Picasso into a zoomable PhotoView, and a "GifPhoto" extra is loaded straight into
 * the layout's WebView. onCreate runs LoadView first because DesignWidgets and initMain use the
 * helpers and views it sets up. InitLogic fills Income_String and MainUrl, and initMain reads them
 * to pick a path. A normal URL without "fbcdn.net" is first opened in an off-screen WebView, and
 * the URL that page finishes on goes to ImageCoreLoader. The menu saves or shares MainUrl through
 * MiniDownloadClass, and onDestroy frees the off-screen WebView and the download receiver.
 */
package com.tellebex.miniscore.Utility.Personalization.ImageHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daimajia.androidanimations.library.Techniques;
import com.google.firebase.perf.metrics.AddTrace;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tellebex.miniscore.Extras.MiniSwipeBack.SwipeBackLayout;
import com.tellebex.miniscore.MainCore.WebViewHelpers.WebViewCore;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Personalization.ImageHelper.MiniShowPhotoViewer.PhotoView;
import com.tellebex.miniscore.Utility.Tools.DownloadHelper.MiniDownloadClass;
import com.tellebex.miniscore.Utility.Tools.MiniProgressWidget.ProgressWheel;

import java.lang.ref.WeakReference;

public class MiniPhotoViewer extends AppCompatActivity
{
    /**
     * Holds the key of whichever extra was found, and InitLogic also uses it to read MainUrl; it
     * stays "" when neither extra is present, and then initMain loads nothing.
     */
    private String Income_String = "";
    /**
     * The URL from the intent, used both for loading and for the save and share menu items, so
     * save and share use this URL even after the off-screen page resolves a different one.
     */
    private String MainUrl = "";
    /**
     * True while the toolbar is shown and the window is not full screen; only TapPhotoChanger
     * flips it.
     */
    private Boolean ToolbarVisible = true;
    /**
     * Bound to the main looper so the delayed reveal animations posted from load callbacks run on
     * the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private MultiHelperClass mMultiHelperClass;
    private MiniDownloadClass miniDownloadClass;
    private CoordinatorLayout PhotoViewCoordinateLayout;
    WebViewCore PhotoViewWebView;
    PhotoView PhotoViewImageView;
    private Toolbar PhotoViewToolbar;
    ProgressWheel PhotoViewProgressbar;
    AnimateView mAnimateView;
    // The off-screen page that resolves a photo's URL, destroyed with the viewer.
    private WebView mWebView;

    @Override
    @AddTrace(name = "MiniPhotoViewer_onCreateTrace")
    protected void onCreate(Bundle saveInstance)
    {
        super.onCreate(saveInstance);
        setContentView(R.layout.new_era_mini_photo_viewer);
        LoadView();
        InitLogic();
        DesignWidgets();
        initMain();
    }

    private void LoadView()
    {
        miniDownloadClass = new MiniDownloadClass(this);
        mMultiHelperClass = new MultiHelperClass(this);
        mAnimateView = new AnimateView(this);


        SwipeBackLayout mSwipeBackLayout = findViewById(R.id.swipeBackLayout);
        // The helpers must exist before any view setup, because the swipe-back layout is
        // configured through mMultiHelperClass right after it is found.
        mMultiHelperClass.setSwipeBackForActivity(mSwipeBackLayout,1,true);
        PhotoViewCoordinateLayout = findViewById(R.id.PhotoViewCoordinateLayout);
        PhotoViewImageView = findViewById(R.id.PhotoViewImageView);
        PhotoViewProgressbar = findViewById(R.id.PhotoViewProgressbar);
        PhotoViewToolbar = findViewById(R.id.PhotoViewToolbar);
        PhotoViewWebView = findViewById(R.id.PhotoViewWebView);
    }

    private void DesignWidgets()
    {
        // Translucent black, the resting background that TapPhotoChanger returns to when the
        // toolbar reappears.
        PhotoViewCoordinateLayout.setBackgroundColor(Color.parseColor("#cd000000"));
        mMultiHelperClass.PrepareProgressBar(PhotoViewProgressbar, "#ffffff");
        mMultiHelperClass.ChangeStatusBarColor(MiniPhotoViewer.this, Color.TRANSPARENT, Color.TRANSPARENT, false, 0);
        PhotoViewToolbar.setTitle("");
        // Installing the toolbar as action bar is what lets onCreateOptionsMenu inflate the menu
        // into it, and home-as-up produces the android.R.id.home item that closes the viewer.
        setSupportActionBar(PhotoViewToolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    private void InitLogic() {
        Intent mIntent = getIntent();
        if(mIntent != null && mIntent.getExtras() != null) {
            // "NormalPhoto" is checked first, so an intent carrying both extras is shown as a
            // normal photo.
            if(mIntent.hasExtra("NormalPhoto")) {
                Income_String = "NormalPhoto";
                try {
                    MainUrl  = mIntent.getExtras().getString(Income_String);
                } catch (NullPointerException ignored) {
                }
            } else if(mIntent.hasExtra("GifPhoto")) {
                Income_String = "GifPhoto";
                try {
                    MainUrl  = mIntent.getExtras().getString(Income_String);
                } catch (NullPointerException ignored) {
                }
            }
        }

    }


    private void initMain() {
        // fbcdn.net URLs are handed to Picasso directly; any other normal URL is first resolved
        // through the off-screen WebView.
        if(Income_String.equals("NormalPhoto")) {
            if(MainUrl.contains("fbcdn.net")) {
                ImageCoreLoader(MainUrl);
            } else {
                PrePareWorkingUrl();
            }
        } else if(Income_String.equals("GifPhoto")) {
            GifWebViewLoader();
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void GifWebViewLoader()
    {
        // The translucent coordinator background shows behind the GIF.
        PhotoViewWebView.setBackgroundColor(Color.TRANSPARENT);
        // Uses a cached copy whenever one exists, even a stale one, and only falls back to the
        // network otherwise.
        PhotoViewWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        PhotoViewWebView.getSettings().setJavaScriptEnabled(true);
        PhotoViewWebView.getSettings().setSaveFormData(false);
        PhotoViewWebView.getSettings().setBuiltInZoomControls(true);
        PhotoViewWebView.getSettings().setDisplayZoomControls(false);
        PhotoViewWebView.getSettings().setSavePassword(false);
        PhotoViewWebView.getSettings().setGeolocationEnabled(true);
        PhotoViewWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            @Override
            @SuppressLint("CommitPrefEdits")
            public void onPageFinished(WebView webView, String url)
            {
                // After each finished page the progress wheel zooms out and hides and the WebView
                // lands in, both over 500 ms, after a 400 ms pause.
                mHandler.postDelayed(() -> {
                    mAnimateView.YoYo_Animation_With_Listener(PhotoViewProgressbar,
                            Techniques.ZoomOut,500,View.GONE);
                    mAnimateView.YoYo_ShowAnimation(PhotoViewWebView,
                            Techniques.Landing,500);
                }, 400);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
            }

            @Override
            public void onPageCommitVisible(WebView webView, String url) {
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            }
        });
        PhotoViewWebView.loadUrl(MainUrl);
    }

    /**
     * Reached from initMain for fbcdn.net URLs and from PrepareWebClient with a resolved URL; the
     * tap listener is set before loading so the toolbar can be toggled once the photo shows.
     */
    private void ImageCoreLoader(String ImageUrl) {
        PhotoViewImageView.setOnPhotoTapListener((view, x, y) -> TapPhotoChanger());
        Picasso.get().load(ImageUrl).into(PhotoViewImageView, new Callback() {
            @Override
            public void onSuccess() {
                mHandler.postDelayed(() -> {
                    mAnimateView.YoYo_Animation_With_Listener(PhotoViewProgressbar,
                            Techniques.ZoomOut,500,View.GONE);
                    mAnimateView.YoYo_ShowAnimation(PhotoViewImageView,
                            Techniques.Landing,500);
                }, 400);
            }

            // On failure the progress wheel goes and the error is shown.
            @Override
            public void onError(Exception e) {
                // Only the wheel is hidden here; the PhotoView keeps whatever it held, and the
                // error string is shown through ToastLog.
                PhotoViewProgressbar.setVisibility(View.GONE);
                mMultiHelperClass.ToastLog(getString(R.string.ErrorMessage));
            }
        });
    }

    /**
     * Each tap flips between two states: full screen with the toolbar hidden and a black
     * background, or the toolbar shown with the translucent background. The photo replays its
     * landing animation in both cases.
     */
    private void TapPhotoChanger() {
        if (ToolbarVisible)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Moving up by the toolbar's bottom coordinate places its bottom edge at the top, so
            // the whole bar leaves the screen.
            PhotoViewToolbar.animate().translationY(-PhotoViewToolbar.getBottom())
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
            // The background fades from transparent to black over 300 ms, and the reverse branch
            // goes from black back to the translucent resting color.
            mMultiHelperClass.ChangeColorAnimation(
                    PhotoViewCoordinateLayout,Color.TRANSPARENT,Color.BLACK,300);
            ToolbarVisible = false;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PhotoViewToolbar.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            mMultiHelperClass.ChangeColorAnimation(PhotoViewCoordinateLayout,Color.BLACK,
                    Color.parseColor("#cd000000"),300);
            ToolbarVisible = true;
        }

        mAnimateView.YoYo_ShowAnimation(PhotoViewImageView,Techniques.Landing,300);
    }


    /**
     * Static and holding the activity through a WeakReference, so the client itself does not keep
     * the viewer alive.
     */
    private static class PrepareWebClient extends WebViewClient {

        WeakReference<MiniPhotoViewer> weakReference;

        PrepareWebClient(MiniPhotoViewer activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow redirects itself, so onPageFinished receives
            // the URL the page ends up on.
            return false;
        }
        @Override
        @SuppressLint("CommitPrefEdits")
        public void onPageFinished(WebView webView, String url)
        {
            // url is that final URL, and it is handed to Picasso for display.
            MiniPhotoViewer activity = weakReference.get();
            activity.ImageCoreLoader(url);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
        }

        @Override
        public void onPageCommitVisible(WebView webView, String url) {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        }
    }

    /*
       Loads the url in an off-screen WebView and shows the image
       from the url the page finally ends up on
     */

    @SuppressLint("SetJavaScriptEnabled")
    private void PrePareWorkingUrl() {
        // Never attached to the layout; it is kept in a field only so onDestroy can destroy it.
        mWebView = new WebView(this);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Images are not fetched by this page, since only its final URL is used; Picasso then
        // downloads the picture itself.
        mWebView.getSettings().setLoadsImagesAutomatically(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setGeolocationEnabled(true);
        // The client's onPageFinished passes the finished URL back to ImageCoreLoader.
        mWebView.setWebViewClient(new MiniPhotoViewer.PrepareWebClient(this));
        mWebView.loadUrl(MainUrl);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_menu,menu);
        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                CloseActivity();
                return true;

            case R.id.save_photo_menu:
                miniDownloadClass.StartDownload(MainUrl,"image/*",false);
                return true;

            case R.id.share_photo_menu:
                miniDownloadClass.StartDownload(MainUrl,"image/*",true);
                return true;


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Back goes through CloseActivity so that it plays the same exit animation as the up
        // arrow.
        CloseActivity();
    }


    private void CloseActivity()
    {
        finish();
        // Called right after finish so that the stay and push-out animations replace the default
        // exit transition.
        overridePendingTransition(R.anim.stay, R.anim.push_out_left_animation);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // mWebView stays null on the GIF path and for fbcdn.net URLs, so only the off-screen
        // resolver is destroyed here.
        if (mWebView != null) {
            mWebView.destroy();
        }
        // Unregistering may throw if the receiver was never registered; any exception is ignored
        // so that teardown still completes.
        try
        {
            if(miniDownloadClass.DownloadCompleted != null) {
                unregisterReceiver(miniDownloadClass.DownloadCompleted);
            }
        } catch (Exception ignored)
        {}
    }
}
