/*
 * Builds the About screen as a grid of shortcuts. onCreate inflates the layout and then runs four
 * setup steps in a fixed order: helpers and data, then views, then theming, then binding. That
 * order matters because DesignElements and initCoreElements read fields that initTools and
 * LoadViews set. Each grid tap is posted to a main-thread Handler and runs 300 ms later. The tap's
 * position picks one action: an external link, a share, or another activity. The back key and the
 * toolbar up arrow both leave through CloseActivity, so the exit animation is the same either way.
 */
package com.tellebex.miniscore.ContactTeam;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.perf.metrics.AddTrace;
import com.tellebex.miniscore.Extras.AppIntro.AppIntro;
import com.tellebex.miniscore.Productivity.MiniAnalytic.FirebaseClass;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.MiniDialogClass.MiniDialog;
import com.tellebex.miniscore.Utility.Tools.SharingHelper.ShareCenter;

public class About extends AppCompatActivity {

    private MultiHelperClass mMultiHelperClass;
    private SharedPrefs mSharedPref;
    private LinearLayout mLinearLayout;
    private LinearLayout mLinearLayoutFirstParent;

    /**
     * Bound to the main looper, so the delayed grid actions run on the UI thread and can start
     * activities and touch views.
     */
    private Handler mHandler;

    private ImageView mAppProfilePic;
    private Toolbar mToolbar;
    private CardView mAppCardView;
    private ExpandedGirdView mAppGirdView;

    /**
     * Titles and icons are parallel arrays indexed by the same grid position, and the click switch
     * assumes the same order. The adapter counts cells from the titles, so there must be at least
     * as many icons (twelve here) as titles, or getView goes out of bounds.
     */
    private String[] mAppGirdViewTitle;
    private int[] mAppGirdViewIcon;

    private SendToActivityHelper mSendToActivityHelper;

    @Override
    public void onBackPressed() {
        // The back key goes through CloseActivity rather than the default, so it plays the same
        // left-push animation as the toolbar up arrow.
        CloseActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in DesignElements.
        if (item.getItemId() == android.R.id.home) {
            CloseActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * AddTrace records a Firebase Performance trace covering the whole of onCreate.
     */
    @AddTrace(name = "About_onCreateTrace", enabled = true)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_era_about_layout);
        // initTools must come before DesignElements and initCoreElements, which use the helpers
        // and arrays it creates, and LoadViews must come before both, which use the views it
        // finds.
        initTools();
        LoadViews();
        DesignElements();
        initCoreElements();

    }

    private void initTools() {
        mMultiHelperClass = new MultiHelperClass(this);
        mSharedPref = new SharedPrefs(this);
        mHandler = new Handler(Looper.getMainLooper());
        mSendToActivityHelper = new SendToActivityHelper(this);
        // This instance is only used for the single "Open About" log event below, so it is kept as
        // a local.
        FirebaseClass mFirebaseClass = new FirebaseClass(this);
        // The entries of this resource array must stay in the same order as the icons below and
        // the cases in initCoreElements.
        mAppGirdViewTitle = this.getResources().getStringArray(R.array.mAppAboutCardView_Array);
        mAppGirdViewIcon = new int[]{
                R.drawable.ic_info_vector,
                R.drawable.ic_developed_vector,
                R.drawable.ic_favorite_heart_vector,
                R.drawable.ic_facebook_vector,
                R.drawable.ic_instagram_vector,
                R.drawable.ic_telegram_vector,
                R.drawable.ic_youtube_vector,
                R.drawable.ic_share_vector,
                R.drawable.ic_replay_vector,
                R.drawable.ic_privacy_policy_vector,
                R.drawable.ic_changelog_vector,
                R.drawable.ic_open_source_library_vector
        };
        mFirebaseClass.LogFirebaseItem("About.class", "Open About");
    }

    private void LoadViews() {
        mToolbar = findViewById(R.id.mToolbar);
        mLinearLayout = findViewById(R.id.mAboutView);
        mLinearLayoutFirstParent = findViewById(R.id.mLinearLayoutFirstParent);
        mAppProfilePic = findViewById(R.id.mAppProfilePic);
        mAppCardView = findViewById(R.id.mAppCardView);
        mAppGirdView = findViewById(R.id.mAppGirdView);
    }

    private void DesignElements() {
        // Color.parseColor throws IllegalArgumentException if a stored preference is not a
        // parsable colour string. The same holds for the toolbar colours below.
        mMultiHelperClass.ChangeStatusBarColor(this, Color.TRANSPARENT,
                Color.parseColor(mSharedPref.getMiniPreference("SecondaryColorKey")),
                false, 0);
        mToolbar.setTitle(("About"));
        setSupportActionBar(mToolbar);
        // After setSupportActionBar the action bar is the toolbar, and the null check guards the
        // up-arrow setup anyway.
        if (getSupportActionBar() != null) {
            getSupportActionBar()
                    .setHomeAsUpIndicator(mMultiHelperClass
                            .ColorBackButtonToolbar(mSharedPref.getMiniPreference("TextColorKey")));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mLinearLayout.setBackgroundColor(Color.WHITE);
        mToolbar.setTitleTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        mToolbar.setBackgroundColor(Color.parseColor(mSharedPref.getMiniPreference("MainColorKey")));

    }

    private void initCoreElements() {
        AboutGirdAdapter aboutGirdAdapter = new AboutGirdAdapter(About.this, mAppGirdViewTitle, mAppGirdViewIcon);
        mAppGirdView.setAdapter(aboutGirdAdapter);
        // The action runs 300 ms after the tap rather than immediately. The position is the index
        // into the title and icon arrays. The switch has no default, so a position past 11 does
        // nothing.
        mAppGirdView.setOnItemClickListener((parent, view, position, id) -> mHandler.postDelayed(() -> {
            switch (position) {
                case 0://Check Update App
                    mMultiHelperClass.CheckUpdateApp();
                    break;
                case 1://Apps Play Store Account
                    mMultiHelperClass.OpenAppPlayStoreAccount();
                    break;
                case 2://Open App in Play Store
                    mMultiHelperClass.OpenAppPlayStore(getString(R.string.AppPackageName));
                    break;

                case 3://Open Facebook
                    mMultiHelperClass.OpenExternalBrowser("https://m.facebook.com/example_author", "");
                    break;
                case 4://Open Instagram
                    mMultiHelperClass.OpenInstagramAccount("example_author");
                    break;
                case 5://Open Telegram
                    mMultiHelperClass.OpenTelegramAccount("exampleAuthor");
                    break;
                case 6://Open Youtube
                    mMultiHelperClass.OpenYouTubeChannel("example_author_channel", true);
                    break;
                case 7://Share App
                    // A new ShareCenter is created on each tap and shares the app link as text.
                    ShareCenter mShareCenter = new ShareCenter(About.this);
                    mShareCenter.HandelTextShare(getString(R.string.AppLinkUrl));
                    break;
                case 8://App Intro
                    mSendToActivityHelper.OpenActivity(AppIntro.class, null, null,
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation);
                    break;
                case 9://Privacy Policy Site
                    mMultiHelperClass.OpenExternalBrowser(getString(R.string.PrivacyPolicyLink), "");
                    break;
                case 10://ChangeLog
                    // MiniDialog receives a view key and an HTML string, and the zero arguments
                    // pass no animation resources.
                    mSendToActivityHelper.OpenActivity(MiniDialog.class, "mChangeLogView",
                            getString(R.string.change_log_html_string), 0, 0);
                    break;
                case 11://Library
                    mSendToActivityHelper.OpenActivity(MiniDialog.class, "mSupportView",
                            getString(R.string.source_library_string), 0, 0);
                    break;
            }
        }, 300));
    }

    private void CloseActivity() {
        // overridePendingTransition is called right after finish so the closing transition uses
        // the left-push animations.
        finish();
        overridePendingTransition(R.anim.push_in_left_animation, R.anim.push_out_left_animation);
    }

}
