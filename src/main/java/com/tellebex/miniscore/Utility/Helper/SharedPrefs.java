/*
 * Stores app settings in three SharedPreferences files split by type: strings go in
 * MiniPreference, ints in MiniPreference_INT and longs in MiniPreference_LONG. Each getter and
 * setter opens its file by name on every call, so instances hold only the context and many can
 * exist at once. Missing keys read as "" for strings and 0 for numbers. initAllSharedPref
 * therefore treats those values as unset and writes defaults only there, leaving other values
 * untouched. Other classes read keys such as MainColorKey directly, so they rely on that seeding
 * having run first.
 */
package com.tellebex.miniscore.Utility.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
 * Making a easy life for all the General shared prefs and swiftly remember their names.
 *
 */

public class SharedPrefs {

    private final Context context;

    public SharedPrefs(Context mContext) {
        this.context = mContext;
    }

    private static final String MiniPreference = "MiniPreference";
    private static final String MiniPreference_INT = "MiniPreference_INT";
    private static final String MiniPreference_LONG = "MiniPreference_LONG";

    /**
     * apply writes in the background and returns nothing, so a failed write is not reported to the
     * caller.
     */
    public void setMiniPreference_INT(String key, int Value) {

        SharedPreferences mSharedPreferences = context.getSharedPreferences(MiniPreference_INT, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putInt(key, Value);
        prefsEditor.apply();
    }

    /**
     * Reads the same MiniPreference file as getMiniPreference but with MODE_MULTI_PROCESS, which
     * has Android reload the file if another process changed it.
     */
    public String getMiniPreferenceForService(String key) {
        SharedPreferences prefs = context.getSharedPreferences(MiniPreference, Context.MODE_MULTI_PROCESS);
        return prefs.getString(key, "");
    }

    public int getMiniPreference_INT(String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(MiniPreference_INT, Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, 0);
    }

    public void setMiniPreference_LONG(String key, long Value) {

        SharedPreferences mSharedPreferences = context.getSharedPreferences(MiniPreference_LONG, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        //noinspection SpellCheckingInspection
        prefsEditor.putLong(key, Value);
        prefsEditor.apply();
    }

    public long getMiniPreference_LONG(String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(MiniPreference_LONG, Context.MODE_PRIVATE);
        return mSharedPreferences.getLong(key, 0);
    }

    public void RemoveMiniPreference(String key) {

        SharedPreferences settings = context.getSharedPreferences(MiniPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * commit blocks until the write is done and reports success, unlike the apply used by the
     * string remover and all setters.
     */
    public boolean RemoveMiniPreference_INT(String key) {
        SharedPreferences settings = context.getSharedPreferences(MiniPreference_INT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        return editor.commit();
    }

    public boolean RemoveMiniPreference_LONG(String key) {
        SharedPreferences settings = context.getSharedPreferences(MiniPreference_LONG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        return editor.commit();
    }

    public String getMiniPreference(String key) {
        SharedPreferences prefs = context.getSharedPreferences(MiniPreference, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public void setMiniPreference(String key, String Value) {

        SharedPreferences mSharedPreferences = context.getSharedPreferences(MiniPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString(key, Value);
        prefsEditor.apply();
    }

    /**
     * Each key is written only when it reads empty or zero, so once the defaults exist, repeated
     * calls change nothing. NotificationSoundKey is the exception and may stay empty.
     */
    public void initAllSharedPref() {
        if (getMiniPreference("AppIntroPref").equals("")) {
            setMiniPreference("AppIntroPref", "true");
        }
        if (getMiniPreference("MainColorKey").equals("")) {
            setMiniPreference("MainColorKey", "#388e3c");
        }
        if (getMiniPreference("SecondaryColorKey").equals("")) {
            setMiniPreference("SecondaryColorKey", "#00600f");
        }
        if (getMiniPreference("ColorAccentColorKey").equals("")) {
            setMiniPreference("ColorAccentColorKey", "#7C4DFF");
        }
        if (getMiniPreference("TextColorKey").equals("")) {
            setMiniPreference("TextColorKey", "#ffffff");
        }
        if (getMiniPreference("DynamicColorKey").equals("")) {
            setMiniPreference("DynamicColorKey", "#388e3c");
        }
        if (getMiniPreference("SplashScreenKey").equals("")) {
            setMiniPreference("SplashScreenKey", "true");
        }
        if (getMiniPreference("FirstSetupClass").equals("")) {
            setMiniPreference("FirstSetupClass", "true");
        }
        if (getMiniPreference("NotificationCheckKey").equals("")) {
            setMiniPreference("NotificationCheckKey", "15 Min (Recommended)");
        }
        // Because 0 means missing, a stored 0 is also replaced: an interval of 0 becomes 15 on the
        // next call.
        if (getMiniPreference_INT("NotificationInterval") == 0) {
            setMiniPreference_INT("NotificationInterval", 15);
        }
        if (getMiniPreference("NotificationKey").equals("")) {
            setMiniPreference("NotificationKey", "true");
        }
        // These two checks read through the multi-process view of the MiniPreference file but
        // write with setMiniPreference, so both steps touch the same key.
        if (getMiniPreferenceForService("NotificationVibrationKey").equals("")) {
            setMiniPreference("NotificationVibrationKey", "true");
        }
        if (getMiniPreferenceForService("NotificationLedKey").equals("")) {
            setMiniPreference("NotificationLedKey", "true");
        }
        if (getMiniPreference("NotificationColorLed").equals("")) {
            setMiniPreference("NotificationColorLed", "Default");
        }
        // On Marshmallow and later, the default sound is looked up only when
        // WRITE_EXTERNAL_STORAGE is granted. Without that permission, or when no default
        // notification sound exists, the key stays empty and the lookup is tried again on the next
        // call.
        if (getMiniPreference("NotificationSoundKey").equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Uri DefaultSound = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                    if (DefaultSound != null) {
                        setMiniPreference("NotificationSoundKey", DefaultSound.toString());
                    }
                }
            } else {
                Uri DefaultSound = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                if (DefaultSound != null) {
                    setMiniPreference("NotificationSoundKey", DefaultSound.toString());
                }
            }
        }
        // The first call records the current time in milliseconds. As with the other longs, a
        // stored 0 would be overwritten here.
        if (getMiniPreference_LONG("RateTime") == 0) {
            //noinspection SpellCheckingInspection
            setMiniPreference_LONG("RateTime", System.currentTimeMillis());
        }
        if (getMiniPreference_LONG("RateWaitTime") == 0) {
            //noinspection SpellCheckingInspection
            setMiniPreference_LONG("RateWaitTime", 900000L);
        }

        if (getMiniPreference_LONG("RateAppUsage") == 0) {
            //noinspection SpellCheckingInspection
            setMiniPreference_LONG("RateAppUsage", 1L);
        }

        if (getMiniPreference("RateDone").equals("")) {
            setMiniPreference("RateDone", "false");
        }
    }
}
