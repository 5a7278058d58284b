/*
 * Splash activity that loads the theme colours from preferences and fades the background and
 * status bar from transparent to the main colour. It then fades in the logo and routes on to the
 * intro, the first setup or the main activity. LoadView must run before DesignElements, because
 * the latter uses the helpers, handler and views that LoadView creates. After routing, the
 * activity finishes itself.
 */
package com.tellebex.miniscore.MainCore.MainPackage.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.tellebex.miniscore.Extras.AppIntro.AppIntro;
import com.tellebex.miniscore.Extras.AppIntro.FirstSetupView.FirstSetupClass;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

/* Splash screen view. */
public class SplashScreen extends AppCompatActivity {
    /**
     * These defaults are used until preferences are read, and again if reading them throws.
     */
    private String MainColorKey = "#388e3c"; // Set 1 - Green
    private String SecondaryColorKey = "#00600f"; // Set 1 - Green
    private String ColorAccentColorKey = "#7C4DFF"; //Set 1 - Purple
    private String TextColorKey = "#FFFFFF";

    private ImageView mImageViewMainLogo;
    private LinearLayout MainLinearLayout;

    private SharedPrefs mSharedPrefs;
    private Handler mHandler;
    private AnimateView mAnimateView;
    private SendToActivityHelper mSendToActivityHelper;
    private MultiHelperClass mMultiHelperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_era_splash_screen_view_stub);
        mSharedPrefs = new SharedPrefs(SplashScreen.this);
        mSharedPrefs.initAllSharedPref();

        // If any read throws StringIndexOutOfBoundsException, all four colours are reset together,
        // so a half-read set from preferences is never mixed with defaults.
        try {
            MainColorKey = mSharedPrefs.getMiniPreferenceForService("MainColorKey");
            SecondaryColorKey = mSharedPrefs.getMiniPreferenceForService("SecondaryColorKey");
            ColorAccentColorKey = mSharedPrefs.getMiniPreferenceForService("ColorAccentColorKey");
            TextColorKey = mSharedPrefs.getMiniPreferenceForService("TextColorKey");
        } catch (StringIndexOutOfBoundsException e) {
            MainColorKey = "#388e3c"; // Set 1 - Green
            SecondaryColorKey = "#00600f"; // Set 1 - Green
            ColorAccentColorKey = "#7C4DFF"; //Set 1 - Purple
            TextColorKey = "#FFFFFF";
        }
        LoadView();
        DesignElements();
    }

    //Some initialization and animation views is set here.
    private void LoadView() {
        mMultiHelperClass = new MultiHelperClass(SplashScreen.this);
        mAnimateView = new AnimateView(SplashScreen.this);
        mHandler = new Handler(Looper.getMainLooper());
        mSendToActivityHelper = new SendToActivityHelper(SplashScreen.this);
        MainLinearLayout = findViewById(R.id.MainLinearLayout);
        mImageViewMainLogo = findViewById(R.id.mImageViewMainLogo);
    }
    private void DesignElements(){
        // The logo is tinted white before it gets its drawable; it becomes visible through the
        // fade-in later.
        mImageViewMainLogo.setColorFilter(Color.WHITE);
        mImageViewMainLogo.setImageResource(R.drawable.ic_score_icon_vector);
        // The status bar and the root layout both animate from transparent to the main colour over
        // 300 ms, so they change in step.
        mMultiHelperClass.ChangeStatusBarColor(SplashScreen.this, Color.TRANSPARENT,
                Color.parseColor(MainColorKey), true, 300);
        mMultiHelperClass.ChangeColorAnimation(MainLinearLayout, Color.TRANSPARENT, Color.parseColor(MainColorKey), 300);

        // Timeline: the logo starts a 300 ms fade-in 200 ms after this call, and routing happens
        // 500 ms later, about 700 ms after DesignElements began.
        mHandler.postDelayed(() -> {
            mAnimateView.YoYo_ShowAnimation(mImageViewMainLogo, Techniques.FadeIn, 300);
            mHandler.postDelayed(() -> {
                // "AppIntroPref" equal to "true" takes priority, so the first-setup check runs
                // only when the intro is not due.
                if (mSharedPrefs.getMiniPreference("AppIntroPref").equals("true")) {
                    mSendToActivityHelper.OpenActivity(AppIntro.class, null, null, R.anim.push_in_right_animation, R.anim.push_out_right_animation);
                } else {
                    //Open the first setup if it has not been run yet
                    String SetupFirstRun = mSharedPrefs.getMiniPreference("FirstSetupClass");
                    if (SetupFirstRun.equals("true")) {
                        mSendToActivityHelper.OpenActivity(FirstSetupClass.class, null, null, R.anim.push_in_right_animation, R.anim.push_out_right_animation);
                    } else {
                        mSendToActivityHelper.OpenActivity(MainActivity.class, "", "", R.anim.push_in_up_animation, R.anim.push_out_up_animation);
                    }
                }
                // Runs after whichever activity was opened, so back never returns to the splash.
                finish();
            }, 500);
        }, 200);
    }
}
