/*
 * Shows a one-field form for feedback or a bug report and turns what the user typed into an e-mail
 * offered through a chooser sheet. onCreate reads the three intent extras into fields first,
 * because the toolbar title, the hint and the info block all depend on them. LoadViews then runs
 * before DesignElements, which needs the views it found. SendEmail is bound to the send button and
 * reuses DeviceInfo, so the text attached is the same as what the form shows. Both the back key
 * and the toolbar up arrow leave through CloseActivity.
 */
package com.tellebex.miniscore.ContactTeam;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.BottomActivityChooserBuilder;

/**
 * Feedback or bug report form opened by EasyFeedback. Send builds a mailto intent for the
 * "email" extra, the device and app info appended when "with_info" is set, and offers it
 * through the app chooser sheet. "mMultiSource" "BugReport" gives the bug title and subject;
 * anything else is feedback.
 */
public class FeedbackActivity extends AppCompatActivity {

    private MultiHelperClass mMultiHelperClass;
    private SharedPrefs mSharedPref;
    private Toolbar mToolbar;
    private EditText mFeedbackEditText;
    private TextView mFeedbackInfoTextView;
    private Button mFeedbackSendButton;

    /**
     * Recipient address, placed as the scheme-specific part of the mailto URI in SendEmail.
     */
    private String mEmail;
    private boolean mWithInfo;
    private boolean mBugReport;

    @Override
    public void onBackPressed() {
        CloseActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the toolbar's up arrow so that it closes the screen the same way as back; any
        // other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            CloseActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_layout);
        mEmail = getIntent().getStringExtra("email");
        mWithInfo = getIntent().getBooleanExtra("with_info", false);
        // equals is called on the literal, so a missing extra gives false (feedback) instead of
        // throwing.
        mBugReport = "BugReport".equals(getIntent().getStringExtra("mMultiSource"));
        LoadViews();
        DesignElements();
        // The listener is set last, after the views and the extras' flags exist.
        mFeedbackSendButton.setOnClickListener(view -> SendEmail());
    }

    private void LoadViews() {
        mMultiHelperClass = new MultiHelperClass(this);
        mSharedPref = new SharedPrefs(this);
        mToolbar = findViewById(R.id.mFeedbackToolbar);
        mFeedbackEditText = findViewById(R.id.mFeedbackEditText);
        mFeedbackInfoTextView = findViewById(R.id.mFeedbackInfoTextView);
        mFeedbackSendButton = findViewById(R.id.mFeedbackSendButton);
    }

    private void DesignElements() {
        // The colours are strings kept in SharedPrefs under these keys and parsed with
        // Color.parseColor.
        mMultiHelperClass.ChangeStatusBarColor(this, Color.TRANSPARENT,
                Color.parseColor(mSharedPref.getMiniPreference("SecondaryColorKey")), false, 0);
        mToolbar.setTitle(getString(mBugReport ? R.string.feedback_title_bug_report : R.string.feedback_title_feedback));
        // setSupportActionBar must come first, because getSupportActionBar returns the wrapper for
        // this toolbar only after it.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar()
                    .setHomeAsUpIndicator(mMultiHelperClass
                            .ColorBackButtonToolbar(mSharedPref.getMiniPreference("TextColorKey")));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setTitleTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        mToolbar.setBackgroundColor(Color.parseColor(mSharedPref.getMiniPreference("MainColorKey")));
        mFeedbackEditText.setHint(mBugReport ? R.string.feedback_hint_bug_report : R.string.feedback_hint_feedback);
        // Lollipop and later get the button background from one helper, earlier versions from the
        // other; both use the same colour string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFeedbackSendButton.setBackground(mMultiHelperClass.RoundButtonStyleCostumeColor("#7C4DFF"));
        } else {
            mFeedbackSendButton.setBackground(mMultiHelperClass.ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor("#7C4DFF")));
        }
        // The user sees what will be attached.
        if (mWithInfo) {
            mFeedbackInfoTextView.setText(DeviceInfo());
            mFeedbackInfoTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills feedback_device_info with four arguments in this order: manufacturer and model joined
     * by a space, the Android release, the API level as an int, and the app's versionName.
     */
    private String DeviceInfo() {
        String mVersionName;
        try {
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves the version slot empty, so the rest of the text is still
            // built.
            mVersionName = "";
        }
        return getString(R.string.feedback_device_info, Build.MANUFACTURER + " " + Build.MODEL,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT, mVersionName);
    }

    // Same e-mail style as MultiHelperClass.OpenEmail, with the message as body.
    private void SendEmail() {
        // The typed text becomes the body unchanged, even when it is empty. With mWithInfo the
        // device text follows after a blank line, for example "Crash on start" + "\n\n" + the info
        // block.
        String mBody = mFeedbackEditText.getText().toString();
        if (mWithInfo) {
            mBody += "\n\n" + DeviceInfo();
        }
        // ACTION_SENDTO with a mailto URI limits the choice to e-mail handlers. The subject is the
        // app name, then " - ", then the bug or feedback subject.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mEmail, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - "
                + getString(mBugReport ? R.string.feedback_subject_bug_report : R.string.feedback_subject_feedback));
        emailIntent.putExtra(Intent.EXTRA_TEXT, mBody);
        // The intent is presented through the chooser sheet titled EmailProvider, not started
        // directly.
        new BottomActivityChooserBuilder(this).withIntent(emailIntent)
                .withTitle(getString(R.string.EmailProvider))
                .show();
    }

    // EasyFeedback opened this sliding up; it leaves sliding down.
    private void CloseActivity() {
        // finish comes first. overridePendingTransition then replaces the exit animation: no enter
        // animation for the screen below, and slide_out_bottom for this one.
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
