/*
 * Builds and posts a notification whose vibration, LED and sound come from stored preferences
 * chosen by group name, either "NotificationGroup" or "MessagesGroup". ShowNotification fills a
 * NotificationCompat builder, and the group switch adds that group's alert settings. On Android O
 * and later those settings are copied onto a NotificationChannel, which is registered before
 * posting. The channel and its importance live in fields reused across calls, so each call
 * overwrites what the previous one set. SetUpLedColor turns the stored LED color name into an ARGB
 * int for the builder.
 */
package com.tellebex.miniscore.Extras.Notification.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

class MiniNotificationManager {

    //Notification Group
    private static final String NotificationGroup = "NotificationGroup";
    private static final String MessagesGroup = "MessagesGroup";

    private final Context mContext;
    private final SharedPrefs mSharedPrefs;
    private final NotificationManager mNotificationManager;

    /**
     * Set by the group switch on O and later and registered after the alert settings are copied
     * onto it; between calls it still holds the last group's channel.
     */
    private NotificationChannel mNotificationChannel;

    /**
     * Stays 0 below N, but channels are made only from O, which is above N, so every channel built
     * here gets IMPORTANCE_HIGH.
     */
    private int mImportanceChannel;

    /**
     * Only fetches the system NotificationManager and the preferences; no channel exists until
     * ShowNotification runs.
     */
    MiniNotificationManager(Context context) {
        mContext = context;
        mSharedPrefs = new SharedPrefs(mContext);
        new MultiHelperClass(context);

        //create notification manager
        this.mNotificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Group is the channel id given to the builder and picks which preference keys are read; a
     * null Group makes the String switch throw NullPointerException. MainColorKey must hold a
     * string Color.parseColor accepts, such as #RRGGBB, or building throws
     * IllegalArgumentException. Posting under an id already shown replaces that notification.
     */
    public void ShowNotification(int id, String title, String message, Bitmap largeIcon, PendingIntent pendingIntent, String Group, int SmallIcon) {
        //Default for all devices
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat
                .Builder(mContext, Group)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(SmallIcon)
                .setLargeIcon(largeIcon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setWhen(System.currentTimeMillis())
                .setColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mImportanceChannel = NotificationManager.IMPORTANCE_HIGH;
        }

        switch (Group) {
            case NotificationGroup:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mNotificationChannel = new NotificationChannel(Group, Group, mImportanceChannel);
                }
                notificationBuilder.setGroup(NotificationGroup);

                //vibration
                if (mSharedPrefs.getMiniPreferenceForService("NotificationVibrationKey").equals("true")) {
                    // The pattern starts with a delay: wait 500 ms, then vibrate 500 ms, once.
                    long[] vibrationPattern = {500, 500};
                    notificationBuilder.setVibrate(vibrationPattern);
                } else {
                    // A single zero delay with no on-segment sets an explicit pattern that gives
                    // no vibration.
                    long[] vibrationPattern = {0};
                    notificationBuilder.setVibrate(vibrationPattern);
                }

                //led
                if (mSharedPrefs.getMiniPreferenceForService("NotificationLedKey").equals("true")) {
                    // The LED blinks 1500 ms on and 1000 ms off; a stored "None" maps to
                    // TRANSPARENT, which is 0.
                    notificationBuilder.setLights(SetUpLedColor(mSharedPrefs.getMiniPreferenceForService("NotificationColorLed")), 1500, 1000);
                }

                //set the sound
                if (mSharedPrefs.getMiniPreference("NotificationSoundKey").equals("")) {
                    // An empty stored sound falls back to the system default notification tone;
                    // otherwise the value read for the service is parsed as a Uri.
                    notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                } else {
                    notificationBuilder.setSound(Uri.parse(mSharedPrefs
                            .getMiniPreferenceForService("NotificationSoundKey")));
                }

                //Priority
                notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                break;
            // Same steps as the branch above, but reading the Messages keys, so a change to one
            // branch needs the matching change here.
            case MessagesGroup:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mNotificationChannel = new NotificationChannel(Group, Group, mImportanceChannel);
                }
                notificationBuilder.setGroup(MessagesGroup);

                //vibration
                if (mSharedPrefs.getMiniPreferenceForService("MessagesVibrationKey").equals("true")) {
                    long[] vibrationPattern = {500, 500};
                    notificationBuilder.setVibrate(vibrationPattern);
                } else {
                    long[] vibrationPattern = {0};
                    notificationBuilder.setVibrate(vibrationPattern);
                }

                //led
                if (mSharedPrefs.getMiniPreferenceForService("MessagesLedKey").equals("true")) {
                    notificationBuilder.setLights(SetUpLedColor(mSharedPrefs.getMiniPreferenceForService("MessagesColorLed")), 1500, 1000);
                }

                //set the sound
                if (mSharedPrefs.getMiniPreference("MessagesSoundKey").equals("")) {
                    notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                } else {
                    notificationBuilder.setSound(Uri.parse(mSharedPrefs
                            .getMiniPreferenceForService("MessagesSoundKey")));
                }

                //Priority
                notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                break;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once a channel exists, creating it again with the same id does not change its
            // importance. From O the channel, not the notification, carries the vibration, LED and
            // sound set on the builder above; a builder with a channel drops them, so they are read
            // from a build without one.
            Notification alerts = notificationBuilder.setChannelId(null).build();
            // Restores the channel id cleared for the probe build, so the final build below posts
            // to this group's channel.
            notificationBuilder.setChannelId(Group);
            mNotificationChannel.setVibrationPattern(alerts.vibrate);
            // ledARGB is 0 when no lights were set or when "None" mapped to TRANSPARENT, which
            // leaves the channel's lights off; "Red" gives 0xFFFF0000 and turns them on.
            mNotificationChannel.enableLights(alerts.ledARGB != 0);
            mNotificationChannel.setLightColor(alerts.ledARGB);
            mNotificationChannel.setSound(alerts.sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Only the first registration of an id sets the vibration, lights and sound copied
            // above; calling again with an existing id does not reapply them.
            mNotificationManager.createNotificationChannel(mNotificationChannel);
        }
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // With this flag, reposting under the same id updates the shown notification without
        // sounding or vibrating again.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        mNotificationManager.notify(id, notification);
    }

    /**
     * Maps a stored color name to an ARGB int. "Default" and any unknown name give cyan, "None"
     * gives TRANSPARENT (0), and a null name makes the switch throw NullPointerException.
     */
    private int SetUpLedColor(String color) {
        switch (color) {
            case "Blue":
                return Color.BLUE;
            case "Green":
                return Color.GREEN;
            case "Red":
                return Color.RED;
            case "Yellow":
                return Color.YELLOW;
            case "Cyan":
                return Color.CYAN;
            case "Magenta":
                return Color.MAGENTA;
            case "Default":
                return Color.CYAN;
            case "None":
                return Color.TRANSPARENT;
            case "White":
                return Color.WHITE;
            case "Black":
                return Color.BLACK;
            default:
                return Color.CYAN;
        }
    }
}
