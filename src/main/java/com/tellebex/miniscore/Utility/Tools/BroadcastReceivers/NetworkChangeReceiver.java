package com.tellebex.miniscore.Utility.Tools.BroadcastReceivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

/**
 * Broadcast Receiver that will be executed on Network Changes and will STOP/START the Service if needed
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Acts on any intent without checking its action. Each call re-evaluates connectivity.
     */
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPrefs mSharedPrefs = new SharedPrefs(context);
        MultiHelperClass mMultiHelperClass = new MultiHelperClass(context);

        /** Check if user logged in successfully **/
        if(!mSharedPrefs.getMiniPreference("cookie_key").equals("") && !mSharedPrefs.getMiniPreference("cookie_key").equals("null") && !mSharedPrefs.getMiniPreference("cookie_key").equals("{}")) {
            /** Check if the user allow notification **/
            if(mSharedPrefs.getMiniPreference("NotificationKey").equals("true")) {
                /** If connected - start the service if it is not running **/
                if(mMultiHelperClass.CheckInternet()) {
                    if (!mMultiHelperClass.isMyServiceRunning(MiniService.class)) {
                        Intent mServiceIntent = new Intent(context, MiniService.class);
                        // Plain startService on every API level, with no NeedNotification extra.
                        context.startService(mServiceIntent);
                    }
                    /** If not connected - stop the running service **/
                } else {
                    if (mMultiHelperClass.isMyServiceRunning(MiniService.class)) {
                        Intent mServiceIntent = new Intent(context, MiniService.class);
                        context.stopService(mServiceIntent);
                    }
                }
            }
        }
    }
}
