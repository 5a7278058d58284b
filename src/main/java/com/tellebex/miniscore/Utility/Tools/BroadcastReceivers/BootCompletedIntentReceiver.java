/*
 * Restarts the notification service after the device finishes booting. It does so only when a
 * stored cookie is present and is not an empty marker, notifications are enabled, and the service
 * is not already running. If the network is up, it starts the service, as a foreground service on
 * Oreo and later. Otherwise, on Nougat and later it hands off to the helper's network checker, and
 * on older versions it does nothing.
 */
package com.tellebex.miniscore.Utility.Tools.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

/**
 * Broadcast Receiver that will be executed on Device Boot
 */
public class BootCompletedIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPrefs mSharedPrefs = new SharedPrefs(context);
        MultiHelperClass mMultiHelperClass = new MultiHelperClass(context);

        /** Check that this is the boot completed action **/
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            /** Check if user logged in successfully **/
            if (!mSharedPrefs.getMiniPreference("cookie_key").equals("") && !mSharedPrefs.getMiniPreference("cookie_key").equals("null") && !mSharedPrefs.getMiniPreference("cookie_key").equals("{}")) {
                /** Check if the user allow notification **/
                if (mSharedPrefs.getMiniPreference("NotificationKey").equals("true")) {
                    // Skipping a running service avoids sending a second start request.
                    if (!mMultiHelperClass.isMyServiceRunning(MiniService.class)) {
                        /** Safety function to prevent the service from crashing. **/
                        try {
                            // Only IllegalStateException is swallowed here; the platform throws it
                            // when a service start is not allowed in the app's current state, and
                            // other exceptions still propagate.
                            if (mMultiHelperClass.CheckInternet()) {
                                /** On Oreo+ use startForegroundService **/
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent mServiceIntent = new Intent(context, MiniService.class);
                                    Bundle mServiceBundle = new Bundle();
                                    // Only the Oreo+ intent carries this extra; the older-version
                                    // start in the else branch sends none.
                                    mServiceBundle.putString("NeedNotification", "NeedNotification");
                                    mServiceIntent.putExtras(mServiceBundle);
                                    context.startForegroundService(mServiceIntent);
                                } else {
                                    context.startService(new Intent(context, MiniService.class));
                                }
                            } else {
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mMultiHelperClass.NetworkCheckerNewDevices();
                                }
                            }
                        } catch (IllegalStateException ignored) {
                        }
                    }
                }
            }
        }
    }
}
