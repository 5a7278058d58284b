/*
 * Starts the notification service whenever this receiver gets a broadcast, with no login,
 * preference or connectivity checks. On Oreo and later it uses a foreground start with the
 * NeedNotification extra; earlier versions use a plain start.
 */
package com.tellebex.miniscore.Utility.Tools.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tellebex.miniscore.Extras.Notification.MiniService;

/**
 * Broadcast Receiver that starts the service again
 */
public class RestartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        /** Run using foreground in Oreo+ else use startService **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The application context keeps the intent independent of the receiver's short-lived
            // context.
            Intent mServiceIntent = new Intent(context.getApplicationContext(), MiniService.class);
            Bundle mServiceBundle = new Bundle();
            mServiceBundle.putString("NeedNotification", "NeedNotification");
            mServiceIntent.putExtras(mServiceBundle);
            context.startForegroundService(mServiceIntent);
        } else {
            context.startService(new Intent(context.getApplicationContext(), MiniService.class));
        }
    }
}
