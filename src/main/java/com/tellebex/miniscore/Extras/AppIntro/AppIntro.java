/*
 * Shows a seven-card introduction whose colors all come from user preference strings, then hands
 * off to the first-setup screen when the user finishes. onCreate builds the cards, colors them,
 * styles the finish button, and passes one background color per card and the card list to the base
 * activity. The "AppIntroPref" preference is shared state: the back handler reads it to choose
 * between leaving the app and simply closing, and the finish handler sets it to "false" before
 * opening setup. A configuration change rebuilds the whole screen.
 */
package com.tellebex.miniscore.Extras.AppIntro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tellebex.miniscore.Extras.AppIntro.BaseAppIntro.MiniMainIntroActivity;
import com.tellebex.miniscore.Extras.AppIntro.BaseAppIntro.MiniMainIntroCard;
import com.tellebex.miniscore.Extras.AppIntro.FirstSetupView.FirstSetupClass;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class AppIntro extends MiniMainIntroActivity {
    /**
     * Created first in onCreate; the back and finish handlers rely on it, so they assume onCreate
     * has already run.
     */
    private SharedPrefs mSharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPrefs = new SharedPrefs(this);
        MultiHelperClass mhc = new MultiHelperClass(this);

        // The final boolean is false only for the first card and true for the other six.
        MiniMainIntroCard MiniIntro1 = new MiniMainIntroCard(getString(R.string.Card_Title_1), getString(R.string.Card_SubTitle_1), R.drawable.ic_score_icon, false);
        MiniMainIntroCard MiniIntro2 = new MiniMainIntroCard(getString(R.string.Card_Title_2), getString(R.string.Card_SubTitle_2), R.drawable.ic_about_vector, true);
        MiniMainIntroCard MiniIntro3 = new MiniMainIntroCard(getString(R.string.Card_Title_3), getString(R.string.Card_SubTitle_3), R.drawable.ic_color_lens_vector, true);
        MiniMainIntroCard MiniIntro4 = new MiniMainIntroCard(getString(R.string.Card_Title_4), getString(R.string.Card_SubTitle_4), R.drawable.ic_toys_vector, true);
        MiniMainIntroCard MiniIntro5 = new MiniMainIntroCard(getString(R.string.Card_Title_5), getString(R.string.Card_SubTitle_5), R.drawable.ic_whatsnew_vector, true);
        MiniMainIntroCard MiniIntro6 = new MiniMainIntroCard(getString(R.string.Card_Title_6), getString(R.string.Card_SubTitle_6), R.drawable.ic_statistic_vector, true);
        MiniMainIntroCard MiniIntro7 = new MiniMainIntroCard(getString(R.string.Card_Title_7), getString(R.string.Card_SubTitle_7), R.drawable.ic_thumb_like_vector, true);


        // Color.parseColor throws IllegalArgumentException unless the stored string is a valid
        // color such as "#7C4DFF", so a bad value in any of these keys crashes onCreate.
        MiniIntro1.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
        MiniIntro2.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
        MiniIntro3.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
        MiniIntro4.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
        MiniIntro5.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
        MiniIntro6.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
        MiniIntro7.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));

        List<MiniMainIntroCard> PagesList = new ArrayList<>();
        PagesList.add(MiniIntro1);
        PagesList.add(MiniIntro2);
        PagesList.add(MiniIntro3);
        PagesList.add(MiniIntro4);
        PagesList.add(MiniIntro5);
        PagesList.add(MiniIntro6);
        PagesList.add(MiniIntro7);
        
        // Every card gets the same title and description colors, from the accent and secondary
        // keys.
        for(MiniMainIntroCard MiniIntroCard : PagesList){
            MiniIntroCard.setTitleColor(Color.parseColor(mSharedPrefs.getMiniPreference("ColorAccentColorKey")));
            MiniIntroCard.setDescriptionColor(Color.parseColor(mSharedPrefs.getMiniPreference("SecondaryColorKey")));
        }

        setFinishButtonTitle(getString(R.string.Finish_String));
        // On API 21 (Lollipop) and later a round button style is built from the color; older
        // versions tint the rounded_button drawable instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setFinishButtonDrawableStyle(mhc.RoundButtonStyleCostumeColor("#7C4DFF"));
        }else{
            setFinishButtonDrawableStyle(mhc.ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor("#7C4DFF")));
        }

        showNavigationControls(true);

        // One color per card, in card order; all seven read the same key, so the background stays
        // the same while paging.
        List<Integer> ColorList = new ArrayList<>();
        ColorList.add(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        ColorList.add(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        ColorList.add(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        ColorList.add(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        ColorList.add(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        ColorList.add(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        ColorList.add(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        setColorBackground(ColorList);
        setPages(PagesList);
    }

    @Override
    public void onBackPressed() {
        // "true" means the intro has not been finished yet, so back opens the home screen and
        // System.exit ends the process; once finished, back only closes this screen.
        if(mSharedPrefs.getMiniPreference("AppIntroPref").equals("true")){
            finish();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
            finish();
            System.exit(0);
        }else{
            finish();
        }
    }

    @Override
    public void onFinishButtonPressed() {
        // Written before the delay so the flag is already "false" if back is pressed during the
        // 300 ms wait.
        mSharedPrefs.setMiniPreference("AppIntroPref", "false");
        Handler handler = new Handler(Looper.getMainLooper());
        // The task runs on the main looper, opens the setup screen with slide animations and then
        // closes the intro, so it is not left on the back stack.
        Runnable runable = () -> {
            new SendToActivityHelper(this).OpenActivity(FirstSetupClass.class, null, null, R.anim.push_in_right_animation, R.anim.push_out_right_animation);
            this.finish();
        };
        handler.postDelayed(runable, 300);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // recreate runs onCreate again, so the cards and colors are rebuilt for the new
        // configuration instead of being adjusted in place.
        recreate();
    }
}
