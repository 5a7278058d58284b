/*
 * Drives a full-screen no-internet screen inflated from a ViewStub in the host activity, with
 * timed animations chained through one main-thread Handler. LoadingCreateView builds the screen
 * and wires a tap on it to reload the WebViewCore and run OnCheckingAnimation, which about 1.6 s
 * later calls CheckIfInternetIsOnline. That method reads the public isInternetOnline flag, which
 * nothing here sets. When it is true the screen leaves, either restarting MainActivity or
 * revealing the holder view; otherwise it returns to the offline state. InternetProblemRepeat
 * brings the screen back over a visible holder view, and SnackBarError keeps an indefinite
 * snackbar offering Wi-Fi settings.
 */
package com.tellebex.miniscore.Utility.Tools.InternetProblem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appolica.flubber.Flubber;
import com.daimajia.androidanimations.library.Techniques;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.WebViewHelpers.WebViewCore;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.MiniProgressWidget.ProgressWheel;

/**
 * Shows the no-internet view inflated from a ViewStub and lets the user retry the connection.
 **/

public class NoInternetConnection {
    /**
     * Bound to the main looper, so every delayed step below touches views on the UI thread
     * whichever thread created this object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SharedPrefs mSharedPref;
    private final MultiHelperClass multiHelperClass;
    private final AppCompatActivity mContext;
    private final AnimateView mAnimateView;
    /**
     * Read only when the checking sequence ends, so other code must set it to true before then for
     * the screen to close.
     */
    public boolean isInternetOnline = false;
    private LinearLayout mPresentationLinearLayout;
    /**
     * Holds the most recently created snackbar, so a tap on the screen or a successful check
     * dismisses the one currently shown.
     */
    private Snackbar snackbar;
    private ImageView mImageView;
    private TextView mUserTextView;
    private ProgressWheel mProgressbar;
    private TextView mProgressbarTextView;
    private LinearLayout NoInternetView;
    private LinearLayout LoadingInternetCheck;
    /**
     * Set once the ViewStub has been inflated; a ViewStub inflates only once, and isShownView
     * reports whether that has happened.
     */
    private boolean isShown = false;

    public NoInternetConnection(AppCompatActivity mContext) {
        this.mContext = mContext;
        multiHelperClass = new MultiHelperClass(mContext);
        mAnimateView = new AnimateView(mContext);
        mSharedPref = new SharedPrefs(mContext);
    }

    @SuppressLint("SetTextI18n")
    public void LoadingCreateView(final WebViewCore core, final View holderView, final boolean isActivity) {
        isShown = true;
        // After the first inflate the stub is replaced in the hierarchy, so a second call would no
        // longer find R.id.NoInternetViewStub.
        final View inflatedView = ((ViewStub) mContext.findViewById(R.id.NoInternetViewStub)).inflate();
        mPresentationLinearLayout = inflatedView.findViewById(R.id.NoInternetViewLinearLayout);
        NoInternetView = inflatedView.findViewById(R.id.NoInternetView);
        LoadingInternetCheck = inflatedView.findViewById(R.id.LoadingInternetCheck);
        mImageView = inflatedView.findViewById(R.id.mImageView);
        mUserTextView = inflatedView.findViewById(R.id.mUserTextView);
        mProgressbar = inflatedView.findViewById(R.id.mProgressbar);
        mProgressbarTextView = inflatedView.findViewById(R.id.mProgressbarTextView);

        mPresentationLinearLayout.setBackgroundColor(Color.TRANSPARENT);

        // Color.parseColor throws IllegalArgumentException unless each stored preference is a
        // colour string such as "#RRGGBB".
        mImageView.setColorFilter(Color.parseColor(mSharedPref.getMiniPreference("MainColorKey")));
        mUserTextView.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey")));
        mProgressbarTextView.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey")));
        mImageView.setImageResource(R.drawable.ic_no_internet_smilie_mood_vector);
        // With an empty C_User the message leaves out the ClientName preference, and the
        // NoInternetMessage text is closed with its own period.
        if (mSharedPref.getMiniPreference("C_User").equals("")) {
            mUserTextView.setText(mContext.getString(R.string.NoInternetMessage) + ".\n\n"
                    + mContext.getString(R.string.NoInternetMessageRetry));
        } else {
            mUserTextView.setText(mContext.getString(R.string.NoInternetMessage) +
                    mSharedPref.getMiniPreference("ClientName") + ".\n\n"
                    + mContext.getString(R.string.NoInternetMessageRetry));
        }
        multiHelperClass.PrepareProgressBar(mProgressbar, mSharedPref.getMiniPreference("MainColorKey"));
        mProgressbarTextView.setText(mContext.getString(R.string.NoInternetConnecting));

        // Staggered entrance: the image slides up at 450 ms, then the text slides up and the
        // snackbar appears at 900 ms.
        mHandler.postDelayed(() -> {
            mAnimateView.Flubber_ShowAnimation(mImageView, Flubber.AnimationPreset.SLIDE_UP, 400);
            mHandler.postDelayed(() -> {
                mAnimateView.Flubber_ShowAnimation(mUserTextView, Flubber.AnimationPreset.SLIDE_UP, 400);
                SnackBarError(mPresentationLinearLayout);//Assign SnackBar
            }, 450);
        }, 450);


        // Each tap reloads the page, removes the snackbar so it does not cover the progress views,
        // and starts the check sequence again.
        mPresentationLinearLayout.setOnClickListener(view -> {
            core.reload();//Reload the WebViewCore
            if (snackbar != null)
                snackbar.dismiss();//Remove snackbar
            OnCheckingAnimation(holderView, isActivity);//Start the checking animation
        });
    }

    /**
     * Returns early while the offline panel is visible, so repeated calls do not stack fades or
     * snackbars.
     */
    public void InternetProblemRepeat(final View holderView) {
        if (NoInternetView.getVisibility() == View.VISIBLE)
            return;

        // The holder view fades out over 300 ms and ends GONE; at 310 ms the offline panel lands,
        // and 510 ms after that, 820 ms in total, the snackbar is shown.
        mAnimateView.YoYo_Animation_With_Listener(holderView, Techniques.FadeOut, 300, View.GONE);
        mAnimateView.YoYo_ShowAnimation(mPresentationLinearLayout, Techniques.FadeIn, 10);

        mHandler.postDelayed(() -> {
            mAnimateView.YoYo_ShowAnimation(NoInternetView, Techniques.Landing, 500);
            mHandler.postDelayed(() -> SnackBarError(mPresentationLinearLayout), 510);
        }, 310);
    }

    private void CheckIfInternetIsOnline(final View view, final boolean isActivity) {
        // Online: the whole screen takes off and ends GONE; 350 ms later an activity host is
        // finished and MainActivity started with CLEAR_TOP and the EXIT extra, while other hosts
        // get the holder view faded back in and the check views hidden.
        if (isInternetOnline) {
            mAnimateView.YoYo_Animation_With_Listener(mPresentationLinearLayout, Techniques.TakingOff, 300, View.GONE);
            mHandler.postDelayed(() -> {
                if (isActivity) {
                    mContext.finish();
                    final Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT", true);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.push_in_right_animation, R.anim.push_out_right_animation);
                } else {
                    mAnimateView.YoYo_ShowAnimation(view, Techniques.FadeIn, 500);
                    LoadingInternetCheck.setVisibility(View.INVISIBLE);
                    mProgressbar.setVisibility(View.INVISIBLE);
                    mProgressbarTextView.setVisibility(View.INVISIBLE);
                    if (snackbar != null)
                        snackbar.dismiss();
                }
            }, 350);
        } else {
            // Offline: the loading panel takes off, and 310 ms later the offline panel lands again
            // with the progress views hidden and a new snackbar.
            mAnimateView.YoYo_Animation_With_Listener(LoadingInternetCheck, Techniques.TakingOff, 300, View.GONE);
            mHandler.postDelayed(() -> {
                mAnimateView.YoYo_ShowAnimation(NoInternetView, Techniques.Landing, 500);
                mProgressbar.setVisibility(View.INVISIBLE);
                mProgressbarTextView.setVisibility(View.INVISIBLE);
                SnackBarError(mPresentationLinearLayout);
            }, 310);
        }
    }

    /**
     * Timeline from the tap: the offline panel leaves over 200 ms; at 210 ms the loading panel
     * fades in, at 320 ms the wheel zooms in, at 630 ms its label lands, and at 1630 ms the result
     * is checked, giving the reload that long to change isInternetOnline.
     */
    private void OnCheckingAnimation(final View view, final boolean isActivity) {
        mAnimateView.YoYo_Animation_With_Listener(NoInternetView, Techniques.TakingOff, 200, View.GONE);
        mHandler.postDelayed(() -> {
            mAnimateView.YoYo_ShowAnimation(LoadingInternetCheck, Techniques.FadeIn, 100);
            mHandler.postDelayed(() -> {
                mAnimateView.YoYo_ShowAnimation(mProgressbar, Techniques.ZoomIn, 300);
                mHandler.postDelayed(() -> {
                    mAnimateView.YoYo_ShowAnimation(mProgressbarTextView, Techniques.Landing, 300);
                    mHandler.postDelayed(() -> CheckIfInternetIsOnline(view, isActivity), 1000);
                }, 310);
            }, 110);
        }, 210);
    }

    public boolean isShownView() {
        return isShown;
    }

    private void SnackBarError(final View view) {
        // LENGTH_INDEFINITE keeps the bar until it is dismissed; each call builds a new bar and
        // overwrites the field.
        snackbar = Snackbar.make(view, mContext.getString(R.string.Snack_bar_no_connection), Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));// Changing action text color
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor(mSharedPref.getMiniPreference("MainColorKey")));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        snackbar.show();

        // Tapping the action opens Wi-Fi settings; a Snackbar closes when its action is clicked,
        // so a new one is built 500 ms later to be waiting when the user comes back.
        snackbar.setAction(mContext.getString(R.string.Snack_bar_no_connection_button),
                view1 -> {
                    mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    mContext.overridePendingTransition(R.anim.push_in_up_animation, R.anim.push_out_up_animation);
                    mHandler.postDelayed(() -> SnackBarError(mPresentationLinearLayout), 500);
                });
    }
}
