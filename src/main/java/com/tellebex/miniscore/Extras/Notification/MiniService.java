/*
 * Keeps a background service running that hosts a hidden web page polled for match scores, and
 * passes messages from the rest of the app into that page. onCreate registers a receiver for
 * "CommunicationAction" broadcasts and builds the preference, network and notification helpers.
 * When "NotificationKey" is "true" on releases below Android P, it also starts the page and its
 * polling through NotificationHelper. onStartCommand can briefly put the service in the foreground
 * and returns START_STICKY so the system recreates it. onDestroy, onTaskRemoved and the crash
 * handler test one shared condition before asking for the service to come back.
 */
package com.tellebex.miniscore.Extras.Notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.AndroidRuntimeException;

import com.google.firebase.perf.metrics.AddTrace;
import com.tellebex.miniscore.Extras.Notification.NotificationUtility.NotificationHelper;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

public class MiniService extends Service {
    String cookies;
    String LocalFileCheck = "NULL";
    private MainActivityReciver mMainActivityReciver;
    private SharedPrefs mSharedPrefs;
    private MultiHelperClass mMultiHelperClass;
    private NotificationHelper mNotificationHelper;
    private JobScheduler mJobScheduler;
    /**
     * Holds the last "LocalFile" extra received by the broadcast receiver.
     */
    private String NotificationSection = "";
    /**
     * Set on each start from the "NeedNotification" extra; it is null when the extra is absent.
     */
    private String IntentCheck = "";

    // Schedules a restart of the service and exits the process after a crash.
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // The condition needs a stored "cookie_key" that is not "", "null" or "{}", a
            // "NotificationKey" of "true", and a positive CheckInternet. If any part fails, the
            // handler returns without doing anything.
            if (!mSharedPrefs.getMiniPreference("cookie_key").equals("")
                    && !mSharedPrefs.getMiniPreference("cookie_key").equals("null")
                    && !mSharedPrefs.getMiniPreference("cookie_key").equals("{}")
                    && mSharedPrefs.getMiniPreferenceForService("NotificationKey").equals("true")
                    && mMultiHelperClass.CheckInternet()) {
                // Request code 1001 keeps this PendingIntent apart from the one onTaskRemoved
                // builds with code 1. FLAG_ONE_SHOT lets it fire only once.
                PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1001, new Intent(getBaseContext(), MiniService.class), PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // ELAPSED_REALTIME does not wake the device; the service start fires 5000 ms after
                // this call.
                alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, restartServicePendingIntent);
                // The alarm is set before the exit, so it is held by the system and still fires
                // after the process ends.
                System.exit(2);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @AddTrace(name = "MiniService_onCreateTrace")
    @Override
    public void onCreate() {
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        mMainActivityReciver = new MainActivityReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CommunicationAction");
        // Only a sender holding the app's signature permission, the app itself, reaches it.
        registerReceiver(mMainActivityReciver, intentFilter, "com.tellebex.miniscore.permission.COMMUNICATION", null);
        mSharedPrefs = new SharedPrefs(this);
        mNotificationHelper = new NotificationHelper(this);
        // mMultiHelperClass must exist before NetowrkListenerNougatPlus runs on the next line.
        mMultiHelperClass = new MultiHelperClass(this);
        NetowrkListenerNougatPlus();

        try {
            // Any IllegalArgumentException or AndroidRuntimeException thrown while the page starts
            // stops the service. That leads to onDestroy, which unregisters the receiver.
            if (mSharedPrefs.getMiniPreferenceForService("NotificationKey").equals("true") && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                mNotificationHelper.initNotification();
            }
        } catch (IllegalArgumentException | AndroidRuntimeException e) {
            stopSelf();
        }

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mMainActivityReciver);
        // Clears the pending polling callbacks, so the page is no longer driven after the service
        // ends.
        mNotificationHelper.StopNotification();
        if (!mSharedPrefs.getMiniPreference("cookie_key").equals("")
                && !mSharedPrefs.getMiniPreference("cookie_key").equals("null")
                && !mSharedPrefs.getMiniPreference("cookie_key").equals("{}")
                && mSharedPrefs.getMiniPreferenceForService("NotificationKey").equals("true")
                && mMultiHelperClass.CheckInternet()) {
            // Sent only under the same condition the crash handler checks.
            Intent Restart = new Intent("YouWillNeverKillMe");
            sendBroadcast(Restart);
        }
    }

    private void NetowrkListenerNougatPlus() {
        // NetworkCheckerNewDevices is called only on Android N and above; older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMultiHelperClass.NetworkCheckerNewDevices();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart by the system passes a null intent, which skips the foreground step
        // entirely.
        if (intent != null && intent.getExtras() != null) {
            IntentCheck = intent.getExtras().getString("NeedNotification");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The foreground step runs only on Android O and above, and only when the extra
                // equals "NeedNotification".
                if (IntentCheck != null && IntentCheck.equals("NeedNotification")) {
                    String NOTIFICATION_CHANNEL_ID = "NotificaitonService";
                    String CHANNEL_ID_DESCRIPTION = "Notification Channel Service";

                    // Low importance with no badge keeps the short-lived notification unobtrusive.
                    // Creating the channel again on later starts leaves the existing one in place.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_ID_DESCRIPTION, NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setShowBadge(false);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
                    notification.setSmallIcon(R.drawable.ic_score_icon_vector);
                    // Never 0: startForeground refuses the id 0.
                    int NOTIFICATION_HASH = (int) (System.currentTimeMillis() % 10000) + 1;
                    startForeground(NOTIFICATION_HASH, notification.build());
                    // The Handler binds to the thread running onStartCommand, the main thread.
                    // After 1000 ms it leaves the foreground and removes the notification.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopForeground(true);
                        }
                    }, 1000);
                }
            }
        }

        // START_STICKY makes the system recreate the service after a kill, with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // The same condition as the crash handler decides whether a restart alarm is set when the
        // app's task is removed.
        if (!mSharedPrefs.getMiniPreference("cookie_key").equals("")
                && !mSharedPrefs.getMiniPreference("cookie_key").equals("null")
                && !mSharedPrefs.getMiniPreference("cookie_key").equals("{}")
                && mSharedPrefs.getMiniPreferenceForService("NotificationKey").equals("true")
                && mMultiHelperClass.CheckInternet()) {
            Intent restartServiceIntent = new Intent(getBaseContext(), MiniService.class);
            PendingIntent restartServicePendingIntent = PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // This fires a one-shot start of the service 5000 ms later, without waking the device.
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, restartServicePendingIntent);
            super.onTaskRemoved(intent);
        }
    }


    /**
     * Reads and writes the outer service's fields, so it only works while registered by a live
     * service.
     */
    public class MainActivityReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "CommunicationAction", the one action in the filter, is acted on.
            switch (action) {
                case "CommunicationAction":
                    if (intent.hasExtra("LocalFile")) {
                        NotificationSection = intent.getStringExtra("LocalFile");
                        // The value is dropped unless NotificationHelper has already started its
                        // polling.
                        mNotificationHelper.TalkToNotification(NotificationSection);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
