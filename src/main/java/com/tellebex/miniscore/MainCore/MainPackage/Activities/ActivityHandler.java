/*
 * Launch router that waits 500 ms on the main looper, reads two preferences and opens the splash
 * screen, the first setup or the main activity, then finishes itself. The preferences are
 * initialised first so that the delayed reads see them.
 */
package com.tellebex.miniscore.MainCore.MainPackage.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.tellebex.miniscore.Extras.AppIntro.FirstSetupView.FirstSetupClass;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

/* This class is used to handle the first activity. It decides whether the splash screen,
* the first setup or the main activity is opened. */
public class ActivityHandler extends AppCompatActivity {
    private SharedPrefs mSharedPrefs;
    private SendToActivityHelper mSendToActivityHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Handler handler = new Handler(Looper.getMainLooper());
        mSharedPrefs = new SharedPrefs(ActivityHandler.this);
        mSendToActivityHelper = new SendToActivityHelper(ActivityHandler.this);
        // Must run before the delayed block, which reads "SplashScreenKey" and "FirstSetupClass".
        mSharedPrefs.initAllSharedPref();
        handler.postDelayed(() -> {
            final String SplashScreenSetting = mSharedPrefs.getMiniPreference("SplashScreenKey");
            // Both "true" and the empty string lead to the splash screen; only another value, e.g.
            // "false", skips straight to setup or main.
            if (!SplashScreenSetting.equals("true") && !SplashScreenSetting.equals("")) {
                final String SetupFirstRun = mSharedPrefs.getMiniPreference("FirstSetupClass");
                if (SetupFirstRun.equals("true")) {
                    mSendToActivityHelper.OpenActivity(FirstSetupClass.class, null, null, R.anim.push_in_right_animation, R.anim.push_out_right_animation);
                } else {
                    mSendToActivityHelper.OpenActivity(MainActivity.class, "", "", R.anim.push_in_up_animation, R.anim.push_out_up_animation);
                }
            } else {
                mSendToActivityHelper.OpenActivity(SplashScreen.class, "", "", 0, 0);
            }
            // Finishing here keeps this routing activity off the back stack whichever branch
            // opened the next screen.
            finish();
        }, 500);
    }
}
