package com.tellebex.miniscore.Utility.Tools.BroadcastReceivers;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

/**
 * Job service that listens for Network Changes and will STOP/START the Service if needed
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NougatPlusNetworkChangeListener extends JobService implements NougatPlusConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * On N+, CONNECTIVITY_ACTION is not delivered to manifest receivers. This job registers a
     * receiver at runtime while it runs.
     */
    private NougatPlusConnectivityReceiver mNougatPlusConnectivityReceiver;
    private SharedPrefs mSharedPrefs;
    private MultiHelperClass mMultiHelperClass;

    /**
     * The system needs a public no-arg constructor to create the service.
     */
    public NougatPlusNetworkChangeListener() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Helpers are built here because the service context is usable only from onCreate onward.
        mNougatPlusConnectivityReceiver = new NougatPlusConnectivityReceiver(this);
        mSharedPrefs = new SharedPrefs(NougatPlusNetworkChangeListener.this);
        mMultiHelperClass = new MultiHelperClass(NougatPlusNetworkChangeListener.this);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once.
        IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNougatPlusConnectivityReceiver, mIntentFilter);
        // True keeps the job running, and the receiver stays registered until onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true below asks the scheduler to run the job again.
        unregisterReceiver(mNougatPlusConnectivityReceiver);
        return true;
    }

    /**
     * Method that checks if the service exists and if not - run it.
     */
    private void CheckForService(){
        /** Check if user logged in successfully **/
        if (!mSharedPrefs.getMiniPreference("cookie_key").equals("") && !mSharedPrefs.getMiniPreference("cookie_key").equals("null") && !mSharedPrefs.getMiniPreference("cookie_key").equals("{}")) {
            /** Check if the user allow notification **/
            if (mSharedPrefs.getMiniPreferenceForService("NotificationKey").equals("true")) {
                // Nothing happens while the service is already running or there is no connection.
                if (!mMultiHelperClass.isMyServiceRunning(MiniService.class)) {
                    if (mMultiHelperClass.CheckInternet()) {
                        /** Safety function to prevent the service from crashing. **/
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent mServiceIntent = new Intent(NougatPlusNetworkChangeListener.this, MiniService.class);
                                Bundle mServiceBundle = new Bundle();
                                mServiceBundle.putString("NeedNotification", "NeedNotification");
                                mServiceIntent.putExtras(mServiceBundle);
                                // Foreground start on O+ with the NeedNotification extra, as in
                                // the boot receiver.
                                startForegroundService(mServiceIntent);
                            } else {
                                startService(new Intent(NougatPlusNetworkChangeListener.this, MiniService.class));
                            }
                        } catch (IllegalStateException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the service when connected and stops it when disconnected.
     * @param isConnected - Is connected
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        /** If connected - start the service if needed **/
        if (isConnected) {
            CheckForService();
        /** Check if not connected and service is running, Turn off service. **/
        } else {
            // Offline: stop the service only if it is running.
            if (mMultiHelperClass.isMyServiceRunning(MiniService.class)) {
                Intent mServiceIntent = new Intent(NougatPlusNetworkChangeListener.this, MiniService.class);
                stopService(mServiceIntent);
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If killed, this service is not recreated with a redelivered intent.
        return START_NOT_STICKY;
    }

}
