/*
 * Shows the notification preferences (master switch, vibration, LED, LED color, sound) and mirrors
 * each checkbox into SharedPrefs as the string "true" or "false". onCreate records the master
 * switch value, then sets checkboxes, summaries and the enabled state of dependent entries from
 * the stored strings. While the screen is resumed, a change listener writes new checkbox states
 * back and updates summaries. The sound entry uses the system ringtone picker, and its result is
 * stored as a URI string. On every stop, the recorded master value is compared with the current
 * one, and MiniService is stopped and possibly restarted.
 */
package com.tellebex.miniscore.Utility.AppSettings.Settings.ActivitySettings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.AppSettings.Settings.PreferenceWidgets.DesignSettingsWidgets;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.MiniDialogClass.ListDialogClass;

public class NotificationSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private ViewGroup viewGroup;
    private DesignSettingsWidgets mDesignSettingsWidgets;
    private SharedPrefs mSharedPrefs;
    private MultiHelperClass mMultiHelperClass;
   /**
    * The master switch value recorded at creation; CompleteActionOnExit compares against it to
    * detect a change.
    */
   private String NotificationKey ="";
    /**
     * Request code for the ringtone picker, matched again in onActivityResult.
     */
    private int NotificationRingToneResult = 111;

    /**
     * Checkbox keys synced from stored strings in setCheckVauelsLogically; each must exist in the
     * notification_settings XML.
     */
    private String[] CheckBoxPreferencKey = {
            "NotificationKey",
            "NotificationVibrationKey",
    "NotificationLedKey"};

    /**
     * Same exit path as the home item below: finish with the slide-left transition.
     */
    @Override
    public void onBackPressed() {
        System.gc();
        finish();
        overridePendingTransition(R.anim.push_in_left_animation, R.anim.push_out_left_animation);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            System.gc();
            finish();
            overridePendingTransition(R.anim.push_in_left_animation, R.anim.push_out_left_animation);
        }
        return false;
    }
    private AppCompatDelegate mDelegate;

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
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        addPreferencesFromResource(R.xml.notification_settings);
        mSharedPrefs = new SharedPrefs(this);
        mMultiHelperClass = new MultiHelperClass(this);
        mDesignSettingsWidgets = new DesignSettingsWidgets(this, getListView(), getDelegate().getSupportActionBar());
        mDesignSettingsWidgets.ColorWidgets();
        // Records the master value before anything on the screen can change it.
        initVariable();
        // Runs before onResume registers the listener, so the setChecked calls here do not trigger
        // onSharedPreferenceChanged.
        setCheckVauelsLogically();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for the picker request is handled; a cancelled pick or another
        // request code leaves everything unchanged.
        if (requestCode == NotificationRingToneResult && resultCode == RESULT_OK) {
            Uri ringtone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

// A null pick URI, which the picker returns for the silent choice, keeps the previously stored
// sound.
if (ringtone!= null){
    mSharedPrefs.setMiniPreference("NotificationSoundKey",ringtone.toString());
    SoundSummarySet("NotificationSoundKey");
}
        } else {
            return;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        switch (preference.getKey()) {
            case "NotificationColorLed":
                // The LED color is chosen in ListDialogClass; its summary here is refreshed in
                // onResume when this screen comes back.
                new SendToActivityHelper(NotificationSettings.this).OpenActivity(ListDialogClass.class, "NormalListItem", "NotificationColorLed", 0, 0);

                break;
            case "NotificationSoundKey":
                IntentToNotificationSound(NotificationRingToneResult, "Select Notification Tone", "NotificationSoundKey");
                break;
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Each case passes its own key, so all three checkboxes go through the same sync; the sound
     * summary is set afterwards.
     */
    private void setCheckVauelsLogically() {
        for (int i = 0; i < CheckBoxPreferencKey.length; i++) {
            CheckBoxPreference checkBoxPreference =
                    (CheckBoxPreference) findPreference(CheckBoxPreferencKey[i]);

            switch (checkBoxPreference.getKey()){
                case "NotificationKey":
                    setCheckVauelsLogicallyFunction("NotificationKey",checkBoxPreference);
                    break;
                case "NotificationVibrationKey":
                    setCheckVauelsLogicallyFunction("NotificationVibrationKey",checkBoxPreference);
                    break;
                case "NotificationLedKey":
                    setCheckVauelsLogicallyFunction("NotificationLedKey",checkBoxPreference);
                    break;
            }

        }
        SoundSummarySet("NotificationSoundKey");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so changes are handled only while the screen is
        // in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Reloads the LED color summary on each resume so a value written by the list dialog shows
        // up.
        getPreferenceManager()
                .findPreference("NotificationColorLed")
                .setSummary(mSharedPrefs.getMiniPreference("NotificationColorLed"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    ;

    public void onStop() {
        super.onStop();
        // Runs on every stop, so leaving or backgrounding the screen applies any change to the
        // master switch.
        CompleteActionOnExit();
    }

    ;


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the three checkbox keys are handled; the sound and LED color keys are ignored here.
        switch (key) {
            case "NotificationKey":
                onSharedPreferenceChangedFunction(sharedPreferences, key, "NotificationKey");
                break;
            case "NotificationVibrationKey":
                onSharedPreferenceChangedFunction(sharedPreferences, key, "NotificationVibrationKey");
                break;
            case "NotificationLedKey":
                onSharedPreferenceChangedFunction(sharedPreferences, key, "NotificationLedKey");
                break;
        }
    }
    /**
     * Example: recorded "false", now "true": nothing is running to stop, and a start is posted.
     * Recorded "true", now "false": a running service is stopped and nothing is started. If the
     * value is unchanged, nothing happens.
     */
    private void CompleteActionOnExit() {

        if (!NotificationKey.equals(mSharedPrefs.getMiniPreference("NotificationKey"))){
            if (mMultiHelperClass.isMyServiceRunning(MiniService.class)) {
                stopService(new Intent(getApplicationContext(), MiniService.class));
            }
            if (mSharedPrefs.getMiniPreference("NotificationKey").equals("true")) {
                // The start runs 100 ms later on this thread's looper and checks again that the
                // service is not running, so it cannot start a second instance.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mMultiHelperClass.isMyServiceRunning(MiniService.class)) {
                            startService(new Intent(getBaseContext(), MiniService.class));
                        }
                    }
                }, 100);
            }
        }

    }
    private void initVariable() {
        //InitPreference

        NotificationKey = mSharedPrefs.getMiniPreference("NotificationKey");



    }
    /**
     * The checkbox state is read as a boolean that defaults to true when the key is absent, then
     * written as the string form SharedPrefs uses elsewhere. Only the master key also enables or
     * disables the four dependent entries; in every call, key and SharedPreferencesKey are the
     * same string.
     */
    private void onSharedPreferenceChangedFunction(SharedPreferences sharedPreferences, String key
            , String SharedPreferencesKey) {
        if ((sharedPreferences.getBoolean(key, true))) {
            mSharedPrefs.setMiniPreference(SharedPreferencesKey, "true");
            getPreferenceManager()
                    .findPreference(SharedPreferencesKey)
                    .setSummary(R.string.PreferenceOn);

            if (SharedPreferencesKey.equals("NotificationKey")){
                PreferencEnabler(new String[]{
                        "NotificationVibrationKey", "NotificationLedKey", "NotificationColorLed",
                        "NotificationSoundKey"
                },true);
            }
        } else {
            mSharedPrefs.setMiniPreference(SharedPreferencesKey, "false");
            getPreferenceManager()
                    .findPreference(SharedPreferencesKey)
                    .setSummary(R.string.PreferenceOff);
            if (SharedPreferencesKey.equals("NotificationKey")){
                PreferencEnabler(new String[]{
                        "NotificationVibrationKey", "NotificationLedKey", "NotificationColorLed",
                        "NotificationSoundKey"
                },false);
            }

        }

    }
    /**
     * Any stored value other than exactly "true", including an empty string, leaves the box
     * unchecked, shows Off and, for the master key, disables the dependents.
     */
    private void setCheckVauelsLogicallyFunction(String SharedPrefKey, CheckBoxPreference
            mCheckBoxPreference) {
        if (mSharedPrefs.getMiniPreference(SharedPrefKey).equals("true")) {
            mCheckBoxPreference.setChecked(true);
            mCheckBoxPreference.setSummary(R.string.PreferenceOn);
            if (SharedPrefKey.equals("NotificationKey")){
                PreferencEnabler(new String[]{
                        "NotificationVibrationKey", "NotificationLedKey", "NotificationColorLed",
                        "NotificationSoundKey"
                },true);
            }
        } else {
            mCheckBoxPreference.setChecked(false);
            mCheckBoxPreference.setSummary(R.string.PreferenceOff);
            if (SharedPrefKey.equals("NotificationKey")){
                PreferencEnabler(new String[]{
                        "NotificationVibrationKey", "NotificationLedKey", "NotificationColorLed",
                        "NotificationSoundKey"
                },false);
            }
        }
    }
    /**
     * Builds a picker for notification tones with the stored URI preselected; the choice comes
     * back in onActivityResult under the given code.
     */
    private void IntentToNotificationSound(int code, String title, String SoundKey) {

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(mSharedPrefs.getMiniPreference(SoundKey)));
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.slide_in_normal, R.anim.stay);
    }
    /**
     * Looks up the title of the stored tone; any exception, such as getRingtone returning null for
     * an unknown URI, falls back to the generic Sound_Summary text.
     */
    private void SoundSummarySet(String SoundKey) {
        try {
            String ringTone_Summary = RingtoneManager.getRingtone(getApplicationContext(),
                    Uri.parse(mSharedPrefs.getMiniPreference(SoundKey))).getTitle(this);
            getPreferenceManager()
                    .findPreference(SoundKey)
                    .setSummary(ringTone_Summary);
        } catch (Exception ex) {
            getPreferenceManager()
                    .findPreference(SoundKey)
                    .setSummary(R.string.Sound_Summary);

        }
    }
    /**
     * Each key must name a preference in the inflated XML, because findPreference is used
     * directly.
     */
    private void PreferencEnabler(String[] keys , boolean Enable){
        for (int i = 0 ; i < keys.length ; i++){
            getPreferenceManager()
                    .findPreference(keys[i])
                    .setEnabled(Enable);
        }
    }
}
