/*
 * These tests cover the paths that start, stop and reschedule MiniService: boot and connectivity
 * broadcasts, job 55 run by NougatPlusNetworkChangeListener, the service's foreground start, its
 * alarm on task removal and its restart when destroyed. Each test begins with default prefs and a
 * saved game list in cookie_key. The network and the list of running services are set through
 * shadows. Starts and stops are read with NotificationTest.nextMiniService, which passes over
 * other services.
 */
package com.tellebex.miniscore;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.BroadcastReceivers.NougatPlusNetworkChangeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import static com.tellebex.miniscore.NotificationTest.nextMiniService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The receivers and the job that start, stop or reschedule MiniService, and the service's own restarts. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUpkeepTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPrefs prefs = new SharedPrefs(app);
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Keeps the shadow's default active network, so network(true) can bring it back after going
     * offline.
     */
    private final NetworkInfo online = connectivity.getActiveNetworkInfo();

    @Before
    public void signedInWithNotifications() {
        prefs.initAllSharedPref();
        // A non-empty list under cookie_key is what counts as signed in; values that do not count
        // are tried in the last test.
        prefs.setMiniPreference("cookie_key", "[\"g_1_abc\"]");
    }

    private void network(boolean on) {
        // A null active network means offline.
        shadowOf(connectivity).setActiveNetworkInfo(on ? online : null);
    }

    private void running(boolean on) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MiniService.class);
        // The shadow's running-service list holds MiniService only while on is true.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(on ? Collections.singletonList(info) : Collections.emptyList());
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // The wait lets the receivers run before the test checks.
        StartTest.idle(100);
    }

    private JobInfo networkJob() {
        // Job id 55 is the network-change job.
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(55);
    }

    @Test
    public void bootAndNetworkChangesStartAndStopTheService() {
        send(Intent.ACTION_BOOT_COMPLETED);
        // The boot start carries the extra NeedNotification with the same word as its value.
        assertEquals("NeedNotification", nextMiniService(false).getStringExtra("NeedNotification"));

        running(true);
        network(false);
        send(ConnectivityManager.CONNECTIVITY_ACTION);
        // Running and offline: a connectivity change stops the service.
        assertNotNull(nextMiniService(true));

        running(false);
        send(Intent.ACTION_BOOT_COMPLETED);
        // Not running and offline: boot starts nothing and schedules job 55 instead.
        assertNull(nextMiniService(false));
        JobInfo job = networkJob();
        assertEquals(NougatPlusNetworkChangeListener.class.getName(), job.getService().getClassName());
        // A persisted job survives a reboot.
        assertTrue(job.isPersisted());

        NougatPlusNetworkChangeListener listener = Robolectric.buildService(NougatPlusNetworkChangeListener.class).create().get();
        // true means the job keeps working after onStartJob returns.
        assertTrue(listener.onStartJob(null));
        network(true);
        // Back online, the broadcast and the started job each send a start.
        send(ConnectivityManager.CONNECTIVITY_ACTION);
        Intent first = nextMiniService(false), second = nextMiniService(false);
        assertEquals("NeedNotification", first.hasExtra("NeedNotification") ? first.getStringExtra("NeedNotification")
                : second.getStringExtra("NeedNotification"));
        // Exactly one of the two starts carries NeedNotification.
        assertTrue(first.hasExtra("NeedNotification") != second.hasExtra("NeedNotification"));
        assertTrue("the job asks to run again", listener.onStopJob(null));
    }

    @Test
    public void serviceComesBackAfterTaskRemovalAndDestroy() {
        ServiceController<MiniService> controller = Robolectric.buildService(MiniService.class,
                new Intent(app, MiniService.class).putExtra("NeedNotification", "NeedNotification"));
        // Starting with the extra schedules the network job and goes foreground on the
        // "NotificaitonService" channel.
        MiniService service = controller.create().startCommand(0, 1).get();
        assertNotNull(networkJob());
        assertEquals("NotificaitonService", shadowOf(service).getLastForegroundNotification().getChannelId());
        StartTest.idle(1000);
        // About a second later the foreground state is stopped again.
        assertTrue(shadowOf(service).isForegroundStopped());

        service.onTaskRemoved(null);
        // Task removal schedules an ELAPSED_REALTIME alarm whose PendingIntent starts MiniService.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(MiniService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        controller.destroy();
        StartTest.idle(100);
        // Destroying the service sends a new start with NeedNotification.
        assertEquals("NeedNotification", nextMiniService(false).getStringExtra("NeedNotification"));
    }

    @Test
    public void nothingStartsWithoutSignInNotificationsOrWhenRunning() {
        // None of these three values counts as signed in, so neither receiver starts the service.
        for (String none : new String[]{"", "null", "{}"}) {
            prefs.setMiniPreference("cookie_key", none);
            send(Intent.ACTION_BOOT_COMPLETED);
            send(ConnectivityManager.CONNECTIVITY_ACTION);
            assertNull(none, nextMiniService(false));
        }
        MiniService service = Robolectric.buildService(MiniService.class).create().get();
        service.onTaskRemoved(null);
        // Without sign-in, task removal sets no alarm.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        service.onDestroy();
        StartTest.idle(100);
        assertNull("no restart without sign-in", nextMiniService(false));

        prefs.setMiniPreference("cookie_key", "[\"g_1_abc\"]");
        // Signed in, but notifications turned off, so nothing starts.
        prefs.setMiniPreference("NotificationKey", "false");
        send(Intent.ACTION_BOOT_COMPLETED);
        send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNull(nextMiniService(false));

        prefs.setMiniPreference("NotificationKey", "true");
        // Notifications on, but the service is already listed as running.
        running(true);
        send(Intent.ACTION_BOOT_COMPLETED);
        send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNull("already running", nextMiniService(false));
        assertNull("online: nothing stopped", nextMiniService(true));
    }
}
