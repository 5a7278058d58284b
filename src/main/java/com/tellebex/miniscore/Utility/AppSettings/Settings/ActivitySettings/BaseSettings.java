/*
 * Shows the app's top-level settings list from the base_settings XML, tints each entry's icon, and
 * routes taps on entries to other screens, dialogs, the browser or an update check. In onCreate
 * the preference hierarchy is inflated first, then stored values are read through SharedPrefs,
 * then DesignSettingsWidgets is built from the list view and the delegate's support action bar.
 * Only after that does PreferencFunc assign icons, because it needs both the inflated preferences
 * and the widget helper. Back and the action-bar home item both leave through CloseActivity, so
 * both exits play the same slide-left transition.
 */
package com.tellebex.miniscore.Utility.AppSettings.Settings.ActivitySettings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.tellebex.miniscore.ContactTeam.About;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.AppSettings.Settings.PreferenceWidgets.DesignSettingsWidgets;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.MiniDialogClass.MiniDialog;

public class BaseSettings extends PreferenceActivity {

    private ViewGroup viewGroup;
    private DesignSettingsWidgets mDesignSettingsWidgets;
    private SharedPrefs sharedPrefs;
    private MultiHelperClass mMultiHelperClass;
    private SendToActivityHelper mSendToActivityHelper;

    /**
     * Icons are matched to PreferencKey by index, so entry i here belongs to entry i there; both
     * arrays hold eight items and must keep the same order.
     */
    int[] PreferencKeyDrawable = { R.drawable.ic_notifications_vector,
            R.drawable.ic_whatsnew_vector, R.drawable.ic_g_translate_vector,
            R.drawable.ic_star_rate_vector,R.drawable.ic_thumb_like_vector,R.drawable.ic_follow_vector,
            R.drawable.ic_info_vector,R.drawable.ic_about_vector};

    /**
     * All start as empty strings and are filled with stored string values in initVariable.
     */
    private String LookFeelPreference = "", AmoledPreference = "", FullColoringKey =
            "", EnableSwipesBetweenKey = "", ToolbarCollapseKey = "",
            FloatingButtonKey = "", MainColorKey = "", SecondaryColorKey = "",
            ColorAccentColorKey = "";

    /**
     * Each key must exist in the base_settings XML and match a case label in
     * onPreferenceTreeClick.
     */
    private String PreferencKey[] = {
    "MoreNotificationsPreferenceKey","WhatsNewPreferenceKey","HelpPreferenceKey","RatePreferenceKey",
                    "LikeFacebookPreferenceKey","InstagramPreferenceKey","VersionPreferenceKey","AboutPreferenceKey"};

    /**
     * overridePendingTransition comes after finish so the slide animation applies to this closing
     * screen.
     */
    private void CloseActivity(){
        System.gc();
        finish();
        overridePendingTransition(R.anim.push_in_left_animation, R.anim.push_out_left_animation);
    }

    @Override
    public void onBackPressed() {
        CloseActivity();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the screen; for every item, including home, false is returned.
        if (item.getItemId()==android.R.id.home){
            CloseActivity();
        }
        return false;
    }
    private AppCompatDelegate mDelegate;

    /**
     * Created lazily with no callback so this plain PreferenceActivity can hand a support action
     * bar to DesignSettingsWidgets; later calls reuse the same instance.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the XML is inflated, so vector icon resources can be loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        addPreferencesFromResource(R.xml.base_settings);
        initVariable();
        // The helper needs the list view, which exists only after addPreferencesFromResource has
        // run.
        mDesignSettingsWidgets = new DesignSettingsWidgets(this,getListView(),getDelegate().getSupportActionBar());
        mDesignSettingsWidgets.ColorWidgets();
        PreferencFunc();

    }

    /**
     * Each field gets the stored string for its own key; the key names are read exactly as
     * written.
     */
    private void initVariable() {
        mSendToActivityHelper = new SendToActivityHelper(BaseSettings.this);
        sharedPrefs = new SharedPrefs(this);
        mMultiHelperClass = new MultiHelperClass(this);
        LookFeelPreference = sharedPrefs.getMiniPreference("LookFeelPreference");
        AmoledPreference = sharedPrefs.getMiniPreference("AmoledKey");
        FullColoringKey = sharedPrefs.getMiniPreference("FullColoringKey");
        MainColorKey = sharedPrefs.getMiniPreference("MainColorKey");
        SecondaryColorKey = sharedPrefs.getMiniPreference("SecondaryColorKey");
        ColorAccentColorKey = sharedPrefs.getMiniPreference("ColorAccentColorKey");
        EnableSwipesBetweenKey = sharedPrefs.getMiniPreference("EnableSwipesBetweenKey");
        ToolbarCollapseKey = sharedPrefs.getMiniPreference("ToolbarCollapseKey");
        FloatingButtonKey = sharedPrefs.getMiniPreference("FloatingButtonKey");

    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        // Preferences without a key skip the switch, and every click, matched or not, still
        // reaches the superclass.
        if (preference.getKey() != null) {
            switch (preference.getKey()) {

                case "MoreNotificationsPreferenceKey":
                    // Opens the notification screen with a right-slide pair, the mirror of the
                    // left-slide pair CloseActivity uses on the way back.
                    mSendToActivityHelper.OpenActivity(NotificationSettings.class, null, null,R.anim.push_in_right_animation, R.anim.push_out_right_animation);
                    break;
                case "WhatsNewPreferenceKey":
                    // Opens MiniDialog with a view tag and the change-log HTML text, passing 0 for
                    // both animation arguments.
                    mSendToActivityHelper.OpenActivity(MiniDialog.class,"mChangeLogView", getString(R.string.change_log_html_string), 0, 0);
                    break;
                case "HelpPreferenceKey":
                    mMultiHelperClass.OpenExternalBrowser("http://app-help.example/","");
                    break;
                case "RatePreferenceKey":
                    mSendToActivityHelper.OpenActivity(MiniDialog.class,"RateView", getString(R.string.rta_dialog_message), 0, 0);
                    break;
                case "LikeFacebookPreferenceKey":
                    mMultiHelperClass.OpenExternalBrowser("https://m.facebook.com/sample.page","");
                    break;
                case "InstagramPreferenceKey":
                    mMultiHelperClass.OpenInstagramAccount("sample_account");
                    break;
                case "VersionPreferenceKey":
                   // The version entry opens no screen of its own here; it only asks
                   // MultiHelperClass to check for an app update.
                   mMultiHelperClass.CheckUpdateApp();
                    break;
                case "AboutPreferenceKey":
                    mSendToActivityHelper.OpenActivity(About.class, "", "", R.anim.push_in_up_animation, R.anim.push_out_up_animation);
                    break;
            }

        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * For each index, ColorIconDrawable receives the whole drawable array plus the index; for
     * example i = 6 is VersionPreferenceKey, which pairs with ic_info_vector.
     */
    private void PreferencFunc() {
        for (int i = 0; i < PreferencKey.length; i++) {
            Preference preference =
                    findPreference(PreferencKey[i]);
            preference.setIcon(mDesignSettingsWidgets.ColorIconDrawable(PreferencKeyDrawable
                    , i));

        }
    }

    public  void onDestroy() {
        super.onDestroy();
    };

    public  void onStop() {
        super.onStop();
    };
}
