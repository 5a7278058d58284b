/*
 * These tests drive MiniService's score notifications end to end under Robolectric, with the
 * large-icon download shadowed to return null. The main page reports the saved game list through a
 * JavaScript alert, and the prefs keep it; a later MainActivity start then sends a MiniService
 * start. Polling is started by hand through the service's helper, and the test walks the
 * off-screen page through its script loads. Score alerts on that page are compared with the
 * previous ones, each changed side triggers a team-name query, and the answer becomes a
 * notification posted under the match index. The helpers read private fields by reflection, so
 * their names must match the service's.
 */
package com.tellebex.miniscore;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.Extras.Notification.Utility.NotificationWebView;
import com.tellebex.miniscore.Extras.Notification.Utility.PrepareNotification;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.MiniExternal.SportUrlHandler;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Score notifications, from the main page's my-games data to the notification and its tap. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationTest.OfflineIcon.class)
public class NotificationTest {
    /**
     * The address a tapped score notification must load, and the "message_url" extra of a message
     * notification; both are compared verbatim.
     */
    private static final String MY_GAMES = "https://t.flashscore.com/#!/football/my-games";
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPrefs prefs = new SharedPrefs(app);
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** No network here: the large icon's download finds nothing, as it does offline. */
    @Implements(PrepareNotification.class)
    public static class OfflineIcon extends ShadowPausedAsyncTask<String, Void, Bitmap> {
        /**
         * A null result stands for a failed download, so every notification in these tests is
         * posted without a downloaded icon.
         */
        @Implementation
        protected Bitmap doInBackground(String... params) {
            return null;
        }
    }

    @Before
    public void setUp() {
        // The background step now runs on the calling thread, but the result still goes through
        // the main looper. That is why the tests idle briefly before reading the notification
        // manager.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Seeds the default prefs before each test; the channel's vibration, light and tone
        // checked later come from these defaults.
        prefs.initAllSharedPref();
    }

    static void alert(WebView view, String message) {
        // Sends the message to the page's WebChromeClient the way a page script's alert would,
        // with the page's current URL. The JsResult callback does nothing, so confirming or
        // cancelling the result has no effect.
        shadowOf(view).getWebChromeClient().onJsAlert(view, view.getUrl(), message, new JsResult(r -> { }));
    }

    /** The next MiniService start or stop (other services, e.g. billing's, are passed over), or null. */
    static Intent nextMiniService(boolean stopped) {
        Intent i;
        do {
            // Each call takes one intent off the shadow's queue, so skipped intents are gone for
            // later callers. For example, with the queue [billing, MiniService], the first pass
            // drops billing and the second returns MiniService. An intent with no component is
            // skipped as well.
            i = stopped ? shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (i != null && !MiniService.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        return i;
    }

    private static WebView mainPage(AppCompatActivity main) {
        // MainActivity and SportUrlHandler both use this id for their page.
        return main.findViewById(R.id.MainWebView);
    }

    /** The service's off-screen page: none until polling starts. */
    private static WebView servicePage(Service service) {
        Object helper = ReflectionHelpers.getField(service, "mNotificationHelper");
        // The field names must match MiniService and its helper exactly.
        return ((NotificationWebView) ReflectionHelpers.getField(helper, "mNotificationWebView")).ReturnWebView();
    }

    /** Polling started from the service's own helper, as MiniService.onCreate starts it below SDK 28. */
    private static WebView startPolling(Service service) {
        // Until this call, servicePage returns null.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mNotificationHelper"), "initNotification");
        return servicePage(service);
    }

    @Test
    public void changedScorePostsNotificationThatOpensMyGames() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        StartTest.idle(1000);
        // On a first launch with no saved list, no service is started.
        assertNull(nextMiniService(false));
        alert(mainPage(main), "LocalFile: [\"g_1_abc\"]");
        // The alert's list is stored under cookie_key exactly as sent.
        assertEquals("[\"g_1_abc\"]", prefs.getMiniPreference("cookie_key"));

        // With a list now saved, the relaunch is what sends the MiniService start.
        main = Robolectric.setupActivity(MainActivity.class);
        Intent started = nextMiniService(false);
        // Flags 0, start id 1.
        MiniService service = Robolectric.buildService(MiniService.class, started).create().startCommand(0, 1).get();
        assertNull("SDK 35: MiniService starts no polling itself", servicePage(service));
        WebView page = startPolling(service);
        // After this wait the page has loaded the script that reads the 'fscon' element.
        StartTest.idle(2500);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("getElementById('fscon')"));
        // The shadow never finishes a load by itself, so onPageFinished is called by hand. About
        // two seconds later the script that opens the my-games tab follows.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        StartTest.idle(2100);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("span.icon.icon-my-games"));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MiniService.class);
        // With MiniService listed as running, the changed list sent at the next step reaches the
        // service page's localStorage (checked below) instead of starting the service again.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        alert(mainPage(main), "LocalFile: [\"g_1_abc\",\"g_1_def\"]");
        StartTest.idle(100);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("localStorage.setItem('fsdc_my_local','[\"g_1_abc\",\"g_1_def\"]')"));

        // Home scores come before '=' and away scores after, one per match. This first alert only
        // sets the baseline to compare against.
        alert(page, "GetAllHomeScore: 0,2=0,1");
        // Match 0's home score goes from 0 to 1, so the page is asked for match 0's names with the
        // home prefix.
        alert(page, "GetAllHomeScore: 1,2=0,1");
        assertEquals(new CallScriptHelper().GetHomeTeam("AllHome1: ", 0), shadowOf(page).getLastLoadedUrl());
        // The answer "name=score=name=score" becomes the title "Home-Away" and the text "1-0".
        alert(page, "AllHome1: Home=1=Away=0");
        StartTest.idle(100);

        // The id is the match index, here 0.
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("Home-Away", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1-0", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("NotificationGroup", n.getChannelId());
        NotificationChannel channel = manager.getNotificationChannel("NotificationGroup");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(Color.parseColor("#388e3c"), n.color);
        // vibration, LED (colour "Default") and sound from the prefs, carried by the channel from O
        assertArrayEquals(new long[]{500, 500}, channel.getVibrationPattern());
        assertTrue(channel.shouldShowLights());
        assertEquals(Color.CYAN, channel.getLightColor());
        assertEquals("no sound picked: the default tone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), channel.getSound());

        // The tap intent opens SportUrlHandler; building that activity from it shows MY_GAMES in
        // its page.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SportUrlHandler.class.getName(), tap.getComponent().getClassName());
        SportUrlHandler handler = Robolectric.buildActivity(SportUrlHandler.class, tap).setup().get();
        WebView shown = handler.findViewById(R.id.MainWebView);
        assertEquals(MY_GAMES, shadowOf(shown).getLastLoadedUrl());

        // The same builder serves other channels. Id 7 and the channel name are passed straight
        // through, and the address travels as the "message_url" extra.
        new PrepareNotification(app, 7, "Chat", "Hi", "", MY_GAMES, "MessagesGroup").execute();
        StartTest.idle(100);
        Notification message = shadowOf(manager).getNotification(7);
        assertEquals("MessagesGroup", message.getChannelId());
        assertEquals(MY_GAMES, shadowOf(message.contentIntent).getSavedIntent().getStringExtra("message_url"));
    }

    @Test
    public void serviceTakesMyGamesFromTheAppAloneAndStopsPollingWhenDestroyed() throws Exception {
        // Created with no start command; polling starts by hand below.
        ServiceController<MiniService> controller = Robolectric.buildService(MiniService.class).create();
        WebView page = startPolling(controller.get());
        StartTest.idle(2500);
        // Another installed app sends the same action with its own list.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        // The broadcast comes from another package's context, carrying the same action and the
        // same "LocalFile" extra as the app's own.
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("CommunicationAction").putExtra("LocalFile", "[\"g_1_x\"]"));
        StartTest.idle(100);
        // NotificationSection stays empty, so the foreign list was not taken.
        assertEquals("", ReflectionHelpers.getField(controller.get(), "NotificationSection"));

        controller.destroy();
        // If polling outlived destroy, a script load during the next minute would replace
        // about:blank as the last loaded URL.
        page.loadUrl("about:blank");
        StartTest.idle(60000);
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
    }

    private static String ask(String prefix, int index) {
        // This is the exact script URL the service should load for a side prefix and match index.
        return new CallScriptHelper().GetHomeTeam(prefix, index);
    }

    @Test
    public void eachChangedSideIsAskedAndNotifiedUnderItsMatchIndex() {
        WebView page = startPolling(Robolectric.buildService(MiniService.class).create().get());
        // Three matches, all at 0-0, as the baseline.
        alert(page, "GetAllHomeScore: 0,0,0=0,0,0");
        // Match 1's home score goes 0→1 and match 2's away score 0→2. Both are asked, and the away
        // query for index 2 is the last one loaded.
        alert(page, "GetAllHomeScore: 0,1,0=0,0,2");
        assertEquals(ask("AllAway1: ", 2), shadowOf(page).getLastLoadedUrl());
        alert(page, "AllHome1: B=1=C=0");
        alert(page, "AllAway1: E=0=F=2");
        StartTest.idle(100);
        assertEquals("B-C", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0-2", shadowOf(manager).getNotification(2).extras.getString(Notification.EXTRA_TEXT));
        // Only two notifications are posted, so the unchanged match 0 posted nothing.
        assertEquals(2, shadowOf(manager).size());

        // Only match 0's away score changed (0→1).
        alert(page, "GetAllHomeScore: 0,1,0=1,0,2");
        assertEquals("an away goal alone is asked for", ask("AllAway1: ", 0), shadowOf(page).getLastLoadedUrl());
        // Match 1 goes 1→2 at home and 0→1 away.
        alert(page, "GetAllHomeScore: 0,2,0=1,1,2");
        assertEquals("both sides of one match: asked once", ask("AllHome1: ", 1), shadowOf(page).getLastLoadedUrl());
        // A message without a score prefix loads nothing new; the last URL is still the previous
        // query.
        alert(page, "Text: live");
        assertEquals(ask("AllHome1: ", 1), shadowOf(page).getLastLoadedUrl());
    }
}
