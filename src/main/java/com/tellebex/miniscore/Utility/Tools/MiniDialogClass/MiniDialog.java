/*
 * Shows one of four full-screen dialog layouts (rating prompt, change log, support page, or
 * data-collection consent), chosen by which extra the launching Intent carries. onCreate runs a
 * fixed sequence: it reads the extra into Income_String, Message and TextOrNoText, binds views and
 * helpers, themes them from stored colour preferences, wires click handlers, fills the content
 * area, and then reveals it with an animation. The text variants ("RateView", "mCollectInfo") add
 * a plain TextView with buttons and can only be left through those buttons. The other two load
 * Message into a WebView and can also be closed with back, up or an outside tap. Every exit goes
 * through CloseActivity, which plays the reverse animation before finishing.
 */
package com.tellebex.miniscore.Utility.Tools.MiniDialogClass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.tellebex.miniscore.Extras.MiniSwipeBack.SwipeBackLayout;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

public class MiniDialog extends AppCompatActivity {

    /* Basic Logic Variables */
    private String Income_String = "";
    /**
     * Text shown in the dialog; it is taken from the Intent extra whose key matches Income_String.
     */
    private String Message = "";
    /**
     * CSS prefix prepended to Message before it is loaded into the WebView; it is set only for the
     * two web variants.
     */
    private String ViewStyle;
    /**
     * True means the TextView-and-buttons layout, false means the WebView layout; InitLogic sets
     * it and onCreate passes it to initMainView.
     */
    private boolean TextOrNoText;
    /**
     * Copy of TextOrNoText kept so that CloseActivity knows whether there is web content to fade
     * out.
     */
    private Boolean TextShown = false;
    /**
     * Number of times the rating variant has been opened; it is loaded from preferences in
     * LoadViews and incremented in initClickListener.
     */
    private long RateAnnoyingCounter;

    /* Initialize Views */
    LinearLayout mInsideLayout;
    AnimateView mAnimateView;
    Handler mHandler;
    MultiHelperClass mMultiHelperClass;
    ScrollView mScrollView;
    private SharedPrefs mSharedPref;
    private LinearLayout mMainLayoutDialog;
    private LinearLayout mHeaderLinearLayout;
    private LinearLayout mContentLayout;
    private Toolbar mToolbar;
    private ImageView mGoUpImageView;
    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mNeutralButton;
    private TextView mNegativeButton;
    private TextView mPositiveButton;
    private TextView mFooterTextView;

    /**
     * Back is ignored for the rating and consent variants, so the user must answer through a
     * button.
     */
    @Override
    public void onBackPressed() {

        if (!Income_String.equals("RateView") && !Income_String.equals("mCollectInfo")) {

            CloseActivity();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow follows the same rule as back. It returns true even when it
            // does nothing, so the event is not passed on.
            case android.R.id.home:
                if (!Income_String.equals("RateView") && !Income_String.equals("mCollectInfo")) {

                    CloseActivity();

                }
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. InitLogic must fix Income_String before theming and click
        // wiring branch on it. LoadViews must create mSharedPref and bind views before anything
        // reads or changes them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minidialog_layout);

        InitLogic();
        LoadViews();
        DesignWidgetElements();
        initClickListener();
        initMainView(TextOrNoText);
        AnimateLoading();

    }

    //Get Bundle from the starting Intent
    private void InitLogic() {

        Intent intent = getIntent();

        // Only the first matching key in the order below is used. With no known key, Income_String
        // stays empty and TextOrNoText stays false, so the dialog falls through to the WebView
        // layout and can be dismissed.
        if (intent != null && intent.getExtras() != null) {

            if (intent.hasExtra("RateView")) {

                // Each branch records the variant and reads the message stored under the same key
                // as the extra.
                Income_String = "RateView";

                try {

                    Bundle b = intent.getExtras();
                    Message = b.getString("RateView");
                    TextOrNoText = true;

                } catch (NullPointerException ignored) {
                }

            } else if (intent.hasExtra("mChangeLogView")) {

                Income_String = "mChangeLogView";

                try {

                    Bundle b = intent.getExtras();
                    Message = b.getString("mChangeLogView");
                    TextOrNoText = false;

                } catch (NullPointerException ignored) {
                }

            } else if (intent.hasExtra("mSupportView")) {

                Income_String = "mSupportView";

                try {

                    Bundle b = intent.getExtras();
                    Message = b.getString("mSupportView");
                    TextOrNoText = false;

                } catch (NullPointerException ignored) {
                }

            } else if (intent.hasExtra("mCollectInfo")) {

                Income_String = "mCollectInfo";

                try {

                    Bundle b = intent.getExtras();
                    Message = b.getString("mCollectInfo");
                    TextOrNoText = true;

                } catch (NullPointerException ignored) {
                }

            }

        }

    }

    //Load Views
    private void LoadViews() {

        // Creates helpers and the main-thread Handler that every delayed animation and close step
        // in this class posts to.
        mMultiHelperClass = new MultiHelperClass(this);
        mSharedPref = new SharedPrefs(this);
        mHandler = new Handler(Looper.getMainLooper());
        mAnimateView = new AnimateView(this);

        // Get RateAnnoyingCounter
        RateAnnoyingCounter = mSharedPref.getMiniPreference_LONG("RateAnnoyingCounter");
        // Enables swipe-to-dismiss on the root layout through the helper, with the arguments 1 and
        // true.
        SwipeBackLayout mSwipeBackLayout = findViewById(R.id.swipeBackLayout);
        mMultiHelperClass.setSwipeBackForActivity(mSwipeBackLayout, 1, true);
        mToolbar = findViewById(R.id.mToolbar);
        mMainLayoutDialog = findViewById(R.id.mMainLayoutDialog);
        mContentLayout = findViewById(R.id.mContentLayout);
        mHeaderLinearLayout = findViewById(R.id.mHeaderLinearLayout);
        mInsideLayout = findViewById(R.id.mInsideLayout);
        LinearLayout mFooterButtonLayout = findViewById(R.id.mFooterButtonLayout);
        mScrollView = findViewById(R.id.mScrollView);
        mIconImageView = findViewById(R.id.mIconImageView);
        mGoUpImageView = findViewById(R.id.mGoUpImageView);
        mTitleTextView = findViewById(R.id.mTitleTextView);
        mSubTitleTextView = findViewById(R.id.mSubTitleTextView);
        mFooterTextView = findViewById(R.id.mFooterTextView);
        mNeutralButton = findViewById(R.id.mNeutralButton);
        mNegativeButton = findViewById(R.id.mNegativeButton);
        mPositiveButton = findViewById(R.id.mPositiveButton);

    }

    //Design views elements
    private void DesignWidgetElements() {

        // Colour values are read from stored preference strings. Color.parseColor throws
        // IllegalArgumentException on an unparseable value, so these keys must hold valid colour
        // strings.
        mMultiHelperClass.ChangeStatusBarColor(this, Color.TRANSPARENT, Color.parseColor(mSharedPref.getMiniPreference("SecondaryColorKey")), false, 0);

        FrameLayout.LayoutParams mLayoutParams;

        if (!Income_String.equals("RateView") && !Income_String.equals("mCollectInfo")) {

            // The web variants get a fixed box sized from the screen. For example, if
            // getDisplayScreenSize(false) returns 1080, the width is (int)(1080 / 1.30) = 830; if
            // getDisplayScreenSize(true) returns 1920, the height is (int)(1920 / 1.50) = 1280.
            mLayoutParams = new FrameLayout.LayoutParams((int) (mMultiHelperClass.getDisplayScreenSize(false) / 1.30), (int) (mMultiHelperClass.getDisplayScreenSize(true) / 1.50));

        } else {

            // The text variants keep the same width but wrap their height to the message and
            // buttons.
            mLayoutParams = new FrameLayout.LayoutParams((int) (mMultiHelperClass.getDisplayScreenSize(false) / 1.30), FrameLayout.LayoutParams.WRAP_CONTENT);

        }

        mLayoutParams.gravity = Gravity.CENTER;
        mContentLayout.setLayoutParams(mLayoutParams);
        // The title is cleared before the toolbar becomes the action bar; initMainView sets the
        // real title afterwards.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {

            // The up arrow is only added where the dialog may be dismissed, matching
            // onOptionsItemSelected.
            if (!Income_String.equals("RateView") && !Income_String.equals("mCollectInfo")) {

                getSupportActionBar().setHomeAsUpIndicator(mMultiHelperClass.ColorBackButtonToolbar(mSharedPref.getMiniPreference("TextColorKey")));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            }

        }

        mToolbar.setTitleTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        mToolbar.setBackground(mMultiHelperClass.ColorNormalDrawable(R.drawable.top_round_corner_background, Color.parseColor(mSharedPref.getMiniPreference("MainColorKey"))));
        // The content card uses a fixed near-white fill, while the toolbar and header use the
        // stored main colour.
        mContentLayout.setBackground(mMultiHelperClass.ColorNormalDrawable(R.drawable.top_round_corner_background, Color.parseColor("#fefefe")));

        mHeaderLinearLayout.setBackground(mMultiHelperClass.ColorNormalDrawable(R.drawable.bottom_round_corner_background, Color.parseColor(mSharedPref.getMiniPreference("MainColorKey"))));
        // Null listeners on the title and content card: taps inside the card fall to
        // mMainLayoutDialog's close listener only if the tapped views don't consume them.
        mTitleTextView.setOnClickListener(null);
        mContentLayout.setOnClickListener(null);

        mIconImageView.setColorFilter(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        mTitleTextView.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        mSubTitleTextView.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));

        // Button text contrasts with the accent colour: white on a dark accent, black on a light
        // one.
        if (mMultiHelperClass.isColorDark(Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey")))) {

            mNeutralButton.setTextColor(Color.WHITE);
            mPositiveButton.setTextColor(Color.WHITE);
            mNegativeButton.setTextColor(Color.WHITE);

        } else {

            mNeutralButton.setTextColor(Color.BLACK);
            mPositiveButton.setTextColor(Color.BLACK);
            mNegativeButton.setTextColor(Color.BLACK);

        }

        // From API 21 the helper's RoundButtonStyle is used. Below that, the rounded_button
        // drawable is tinted with the accent colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mNeutralButton.setBackground(mMultiHelperClass.RoundButtonStyle());
            mPositiveButton.setBackground(mMultiHelperClass.RoundButtonStyle());
            mNegativeButton.setBackground(mMultiHelperClass.RoundButtonStyle());

        } else {

            mNeutralButton.setBackground(mMultiHelperClass.ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey"))));
            mPositiveButton.setBackground(mMultiHelperClass.ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey"))));
            mNegativeButton.setBackground(mMultiHelperClass.ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey"))));

        }

    }

    //initialize Views with the right content
    @SuppressLint("SetTextI18n")
    private void initMainView(boolean TextOrNoText) {

        // The parameter shadows the field of the same name; only TextShown is stored here.
        TextShown = TextOrNoText;

        // Sets the toolbar title, icon and header texts for the variant. An empty Income_String
        // matches no case and leaves them unset.
        switch (Income_String) {

            case "mChangeLogView":
                mToolbar.setTitle(getString(R.string.WhatsNew));
                mIconImageView.setImageResource(R.drawable.ic_changelog_vector);
                mTitleTextView.setText(getString(R.string.app_name));
                mSubTitleTextView.setText(getString(R.string.ChangeLog));
                break;

            case "mSupportView":
                mToolbar.setTitle(getString(R.string.Support));
                mIconImageView.setImageResource(R.drawable.ic_local_library_vector);
                mTitleTextView.setText(getString(R.string.app_name));
                mSubTitleTextView.setText(getString(R.string.OpenSourceLicense));
                break;

            case "RateView":
                mToolbar.setTitle(getString(R.string.rta_dialog_title));
                mIconImageView.setImageResource(R.drawable.ic_rate_vector);
                mTitleTextView.setText(getString(R.string.app_name));
                mSubTitleTextView.setText(getString(R.string.rta_dialog_subtitle));
                break;

            case "mCollectInfo":
                mToolbar.setTitle(getString(R.string.mCollectTitle));
                mIconImageView.setImageResource(R.drawable.ic_info_vector);
                mTitleTextView.setText(getString(R.string.app_name));
                mSubTitleTextView.setText(getString(R.string.mCollectTitleExplanation));
                break;

        }

        mGoUpImageView.setImageResource(R.drawable.ic_arrow_upward_vector);
        mGoUpImageView.setColorFilter(Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey")));
        mFooterTextView.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey")));

        // Text variants build a TextView at runtime inside mInsideLayout. The buttons stay hidden
        // unless the case below makes them visible.
        if (TextOrNoText) {

            mInsideLayout.setVisibility(View.VISIBLE);

            TextView mTextView = new TextView(this);
            mTextView.setTextAppearance(this, android.R.style.TextAppearance);
            mTextView.setTextColor(Color.DKGRAY);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setLayoutParams(mLayoutParams);
            mInsideLayout.addView(mTextView);

            switch (Income_String) {

                case "RateView":
                    // The margin is applied to the params object already attached to mTextView, so
                    // it takes effect when the view is next laid out.
                    mTextView.setLineSpacing(1, 1.5f);
                    mLayoutParams.setMargins(0, 50, 0, 0);
                    mTextView.setText(Message);
                    mNeutralButton.setText(getString(R.string.rta_dialog_cancel));
                    mPositiveButton.setText(getString(R.string.rta_dialog_ok));
                    mNegativeButton.setText(getString(R.string.rta_dialog_no));
                    // The rating variant shows all three buttons; their actions are set in
                    // initClickListener.
                    mNeutralButton.setVisibility(View.VISIBLE);
                    mPositiveButton.setVisibility(View.VISIBLE);
                    mNegativeButton.setVisibility(View.VISIBLE);
                    break;

                case "mCollectInfo":
                    mTextView.setLineSpacing(1, 1.2f);
                    // Linkify runs before setText, so the clickable link in this variant comes
                    // from the anchor in the HTML. LinkMovementMethod makes that link respond to
                    // taps.
                    Linkify.addLinks(mTextView, Linkify.WEB_URLS);
                    mTextView.setLinksClickable(true);
                    mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    mTextView.setText(Html.fromHtml("<br>We would like to inform you regarding the <b>\"Consent to Collection and Use of Data\"</b><br><br>" +
                            "You are using this app free of charge,we fund the development and maintenance of this app through the use of third party SDKs." +
                            "These SDKs are collecting varied data, in some cases including personally identifiable data. This data is shared with third parties worldwide, but you can disable data collection at any time in the settings." +
                            "To learn more about the data collected visit our <a href=\"http://www.app-policy.example/PrivacyPolicy/policy.html\">Privacy Policy</a>." +
                            " Click OK to agree to this, if you're under 16,you need to ask your parent or guardian…"));
                    // The consent variant shows only the positive and negative buttons; the
                    // neutral one stays hidden.
                    mPositiveButton.setText(getString(R.string.Ok));
                    mNegativeButton.setText(getString(R.string.Cancel));
                    mPositiveButton.setVisibility(View.VISIBLE);
                    mNegativeButton.setVisibility(View.VISIBLE);
                    break;

            }

        } else {

            // Chooses the stylesheet prefix that the WebView prepends to Message.
            switch (Income_String) {

                case "mChangeLogView":
                    ViewStyle = "<html>         <style>" +
                            "  body {" +
                            "      font: 400 15px Lato, sans-serif;" +
                            "      line-height: 1.8;" +
                            "      color: #818181;" +
                            "  } " +
                            "  hr {" +
                            "       border: 0;" +
                            "    }" +
                            "ul {" +
                            "    list-style-type: none;" +
                            "}" +
                            "ul li:before {" +
                            "    content:\\'◆\\'; /* Change this to unicode as needed*/" +
                            "    width: 1em !important;" +
                            "    margin-left: -1em;" +
                            "    display: inline-block;" +
                            "}" +
                            "  h2 {" +
                            "      font-size: 24px;" +
                            "      text-transform: uppercase;" +
                            "      color: #7C4DFF;" +
                            "      font-weight: 600;\n" +
                            "  }  " +
                            "  h4 {" +
                            "      font-size: 16px;" +
                            "      line-height: 1.375em;" +
                            "      color: #7C4DFF;" +
                            "      font-weight: 400;" +
                            "      margin-bottom: 15px;" +
                            "  }";
                    break;

                case "mSupportView":
                    ViewStyle = "<!DOCTYPE html><style>" +
                            "   body {" +
                            "   font: 400 15px Lato, sans-serif;" +
                            "   line-height: 1.8;" +
                            "   color: #818181;" +
                            "   }" +
                            "   a{" +
                            "   color: #7C4DFF;" +
                            "   }" +
                            "   ul {" +
                            "   list-style-type: none;" +
                            "   }" +
                            "   ul li:before {" +
                            "   content:\\'◆\\'; /* Change this to unicode as needed*/" +
                            "   width: 1em !important;" +
                            "   margin-left: -1em;" +
                            "   display: inline-block;" +
                            "   }" +
                            "   h3 {" +
                            "   text-transform: uppercase;" +
                            "   color: #7C4DFF;" +
                            "   font-weight: 600;" +
                            "   }";
                    break;

            }

            // Only the web variants show the go-up arrow and footer, both of which scroll back to
            // the top.
            mGoUpImageView.setVisibility(View.VISIBLE);
            mFooterTextView.setVisibility(View.VISIBLE);
            WebView webView = new WebView(this);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(mLayoutParams);
            // The page is the chosen style string followed directly by Message, loaded as UTF-8
            // HTML.
            webView.loadData(ViewStyle + Message, "text/html; charset=utf-8", "UTF-8");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // Once the page is rendered, the view jumps to the top. After 610 ms the
                    // content fades in and the view scrolls to 0,0 again, so the first thing the
                    // user sees is the top of the page.
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    mHandler.postDelayed(() -> {

                        mAnimateView.YoYo_ShowAnimation(mInsideLayout, Techniques.FadeIn, 300);
                        mScrollView.scrollTo(0, 0);

                    }, 610);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Any navigation whose url does not start with the DOCTYPE prefix is handed to
                    // the external browser, and returning true keeps it out of this WebView.
                    if (!url.startsWith("<!DOCTYPE html>")) {


                        mMultiHelperClass.OpenExternalBrowser(url, "");
                        return true;

                    } else {

                        return false;

                    }

                }

            });

            mInsideLayout.addView(webView);

        }

    }

    //Initialize Click Events
    private void initClickListener() {

        // Tapping the backdrop closes the dialog, but only for variants that may be dismissed.
        mMainLayoutDialog.setOnClickListener(view -> {

            if (!Income_String.equals("RateView") && !Income_String.equals("mCollectInfo")) {

                CloseActivity();

            }

        });

        // The footer text and the up-arrow image both scroll the content back to the top.
        mFooterTextView.setOnClickListener(v -> mScrollView.fullScroll(ScrollView.FOCUS_UP));
        mGoUpImageView.setOnClickListener(v -> mScrollView.fullScroll(ScrollView.FOCUS_UP));

        switch (Income_String) {

            case "RateView":

                // The counter is incremented when the rating dialog is set up, not when a button
                // is pressed. For example, a stored count of 2 becomes 3 on this opening, and the
                // check below then sets "RateDone" to "true". Because onConfigurationChanged calls
                // recreate(), a rotation also runs this again.
                RateAnnoyingCounter += 1;
                mSharedPref.setMiniPreference_LONG("RateAnnoyingCounter", RateAnnoyingCounter);

                if (mSharedPref.getMiniPreference_LONG("RateAnnoyingCounter") >= 3) {

                    mSharedPref.setMiniPreference("RateDone", "true");

                }

                mNeutralButton.setOnClickListener(view -> {

                    // The neutral choice stores 1 * 1000 * 60 * 30 = 1,800,000 as "RateWaitTime",
                    // half the 3,600,000 stored by the negative button. It then closes after 500
                    // ms.
                    mSharedPref.setMiniPreference_LONG("RateWaitTime", 1 * 1000 * 60 * 30);
                    mHandler.postDelayed(this::CloseActivity, 500);

                });

                // Timing of the positive button: 200 ms after the tap, CloseActivity starts and
                // schedules finish() 510 ms later, at 710 ms. The store page opens and "RateDone"
                // is set 550 ms after the close starts, at 750 ms, which is after the dialog has
                // finished.
                mPositiveButton.setOnClickListener(view -> mHandler.postDelayed(() -> {

                    CloseActivity();
                    mHandler.postDelayed(() -> {

                        mMultiHelperClass.OpenAppPlayStore(getString(R.string.AppPackageName));
                        mSharedPref.setMiniPreference("RateDone", "true");

                    }, 550);

                }, 200));

                mNegativeButton.setOnClickListener(view -> {

                    mSharedPref.setMiniPreference_LONG("RateWaitTime", 1 * 1000 * 60 * 60);
                    mHandler.postDelayed(this::CloseActivity, 500);

                });

                break;

            case "mCollectInfo":

                // Both consent buttons set "ShowCollectDialogPref" to "true". Only
                // "AllowCollecting" differs between them: "true" for OK and "false" for Cancel.
                mPositiveButton.setOnClickListener(view -> {

                    mSharedPref.setMiniPreference("ShowCollectDialogPref", "true");
                    mSharedPref.setMiniPreference("AllowCollecting", "true");
                    mHandler.postDelayed(this::CloseActivity, 500);

                });

                mNegativeButton.setOnClickListener(view -> {

                    mSharedPref.setMiniPreference("ShowCollectDialogPref", "true");
                    mSharedPref.setMiniPreference("AllowCollecting", "false");
                    mHandler.postDelayed(this::CloseActivity, 500);

                });
                break;

        }

    }

    //Open Main Dialog Animation
    private void AnimateLoading() {

        // The 100 ms delay lets the layout be laid out before the 500 ms reveal runs on
        // mContentLayout.
        mHandler.postDelayed(() -> mAnimateView.Mini_RevealAnimation(mContentLayout, mContentLayout, 500, 2, 3), 100);

    }

    //Close Dialog Animation
    private void CloseActivity() {

        // Only the WebView variants (TextShown false) fade out their inner content first, over 150
        // ms.
        if (!TextShown) {

            mAnimateView.YoYo_HideAnimation(mInsideLayout, Techniques.FadeOut, 150);

        }

        mAnimateView.Mini_RevealAnimation_Reverse(mContentLayout, mContentLayout, 500, 3, 3);

        // finish() is posted 510 ms later, just after the 500 ms reverse reveal ends.
        // overridePendingTransition(0, 0) then stops the system exit animation from playing on top
        // of the custom one.
        mHandler.postDelayed(() -> {

            finish();
            overridePendingTransition(0, 0);
            Runtime.getRuntime().gc();

        }, 510);

    }

    /**
     * Only the superclass lifecycle calls are made here.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change rebuilds the activity, so onCreate reruns the whole setup
        // sequence from the same Intent.
        recreate();
    }


}
