/*
 * Robolectric tests that drive the About screen, the feedback form, the MiniDialog modes and the
 * update check through their views. Each test then checks what was started, stored in preferences
 * or shown. defaults resets the preferences before each test, and storeUnreachable clears the
 * store version afterwards, so every update check starts out with no store. The helpers click a
 * cell, run the main looper for a fixed time through StartTest.idle and read the next activity the
 * screen started. dialog and rateAndPress wait fixed looper times before and after presses, so the
 * assertions depend on the dialogs finishing within those times.
 */
package com.tellebex.miniscore;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tellebex.miniscore.ContactTeam.About;
import com.tellebex.miniscore.ContactTeam.EasyFeedback;
import com.tellebex.miniscore.ContactTeam.FeedbackActivity;
import com.tellebex.miniscore.Extras.AppIntro.AppIntro;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.MiniDialogClass.MiniDialog;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, feedback, the dialogs, the update check, links and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AboutDialogsTest {
    /**
     * The test application, used by the preferences helper and by the package manager shadow in
     * install.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPrefs prefs = new SharedPrefs(app);

    @Before
    public void defaults() {
        // Runs before every test, so counters and flags written by one test are reset to the
        // values initAllSharedPref writes.
        prefs.initAllSharedPref();
    }

    @After
    public void storeUnreachable() {
        // With a null store version, tapping cell 0 starts nothing and shows the no-connection
        // toast, which aboutGridActions and the first step of updateCheckShowsCheckingThenResult
        // expect.
        AppUpdaterUtils.setStoreVersion(null);
    }

    /**
     * Clicks grid cell number cell, using the index for both position and id. It then runs the
     * looper for 300 ms so posted work runs, and returns the next activity About started, or null
     * if it started none.
     */
    private static Intent tap(Activity about, int cell) {
        GridView grid = about.findViewById(R.id.mAppGirdView);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        StartTest.idle(300);
        return shadowOf(about).getNextStartedActivity();
    }

    /**
     * Joins the data URI and the target package so one assert checks both; a missing package shows
     * up as the text null.
     */
    private static String viewOf(Intent intent) {
        return intent.getDataString() + " " + intent.getPackage();
    }

    /**
     * Registers a fake activity in the shadow package manager, with a DEFAULT-category filter for
     * the action and every given scheme, so intent queries and resolution find it.
     */
    private void install(ComponentName activity, String action, String... schemes) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /**
     * The mode name is the extra key and the message its value. After setup the looper runs 700 ms
     * so the dialog's opening work is done before any check.
     */
    private Activity dialog(String mode, String message) {
        Intent intent = new Intent(app, MiniDialog.class).putExtra(mode, message);
        Activity dialog = Robolectric.buildActivity(MiniDialog.class, intent).setup().get();
        StartTest.idle(700);
        return dialog;
    }

    /**
     * Opens the rate dialog and checks that Back does not close it. It then presses the button and
     * checks that the dialog is finishing within 1400 ms of looper time; it returns the dialog so
     * callers can read what it started.
     */
    private Activity rateAndPress(int button) {
        Activity rate = dialog("RateView", app.getString(R.string.rta_dialog_message));
        rate.onBackPressed();
        StartTest.idle(600);
        assertFalse(rate.isFinishing());
        rate.findViewById(button).performClick();
        StartTest.idle(1400);
        assertTrue(rate.isFinishing());
        return rate;
    }

    @Test
    public void aboutGridActions() {
        Activity about = Robolectric.setupActivity(About.class);
        assertEquals("About", ((Toolbar) about.findViewById(R.id.mToolbar)).getTitle().toString());
        GridView grid = about.findViewById(R.id.mAppGirdView);
        // Twelve cells, indexed 0 to 11 in the taps below: 0 update check, 1 and 2 store pages, 3
        // to 6 social links, 7 share, 8 intro, 9 privacy, 10 change log and 11 support.
        assertEquals(12, grid.getAdapter().getCount());
        TextView fresh = grid.getAdapter().getView(5, null, grid).findViewById(R.id.grid_text);
        // Cell 5 built from cell 0's view as convertView must be rebound, so its text equals that
        // of a freshly built cell 5.
        View recycled = grid.getAdapter().getView(5, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("a recycled cell shows its new entry", fresh.getText(), ((TextView) recycled.findViewById(R.id.grid_text)).getText());
        assertEquals("market://search?q=pub:Sample Developer null", viewOf(tap(about, 1)));
        assertEquals("market://details?id=com.tellebex.miniscore null", viewOf(tap(about, 2)));
        // This link opens in the in-app browser, so the check reads the browser's URL extra
        // instead of the intent's data.
        assertEquals("https://m.facebook.com/example_author", tap(about, 3).getStringExtra("finestwebview.url"));
        assertEquals("http://instagram.com/_u/example_author com.instagram.android", viewOf(tap(about, 4)));
        assertEquals("https://t.me/exampleAuthor com.telegram.messenger", viewOf(tap(about, 5)));
        assertEquals("https://www.youtube.com/c/example_author_channel com.google.android.youtube", viewOf(tap(about, 6)));
        // Share shows the chooser sheet instead of starting an activity, so nothing starts and the
        // latest dialog is that sheet.
        assertNull(tap(about, 7));
        assertEquals("Share with:", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mChooserTitle)).getText().toString());
        assertEquals(AppIntro.class.getName(), tap(about, 8).getComponent().getClassName());
        assertEquals(app.getString(R.string.PrivacyPolicyLink), tap(about, 9).getStringExtra("finestwebview.url"));
        assertEquals(app.getString(R.string.change_log_html_string), tap(about, 10).getStringExtra("mChangeLogView"));
        assertEquals(app.getString(R.string.source_library_string), tap(about, 11).getStringExtra("mSupportView"));
        // Cell 0 comes last, while no store version is set: nothing starts and a toast reports no
        // connection.
        assertNull(tap(about, 0));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackFormSendsTheMailWithDeviceInfo() {
        // A fake mail app that handles SENDTO with mailto, so the feedback chooser lists exactly
        // one entry.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        install(mail, Intent.ACTION_SENDTO, "mailto");
        About host = Robolectric.setupActivity(About.class);
        new EasyFeedback.Builder(host).withEmail("feedback@app.example").withSystemInfo().MultiSourceID("BugReport").build().start(host);
        // start only sends an intent from the host; Robolectric does not launch it, so the form is
        // built from that intent here.
        Activity form = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Report a Bug", ((Toolbar) form.findViewById(R.id.mFeedbackToolbar)).getTitle().toString());
        TextView info = form.findViewById(R.id.mFeedbackInfoTextView);
        assertTrue(info.isShown());
        assertTrue(info.getText().toString().contains("App version: 1.0"));
        ((EditText) form.findViewById(R.id.mFeedbackEditText)).setText("It crashes");
        form.findViewById(R.id.mFeedbackSendButton).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView apps = chooser.findViewById(R.id.mChooserGrid);
        // One item only, the fake mail activity matched through the filter that install
        // registered.
        assertEquals(1, apps.getAdapter().getItemCount());
        // 100 ms of looper time lets the grid lay out a child before it is clicked.
        StartTest.idle(100);
        apps.getChildAt(0).performClick();
        Intent sent = shadowOf(form).getNextStartedActivity();
        // The chooser copies the form's send intent and only sets the chosen component, so data,
        // subject and body are those the form built.
        assertEquals(mail, sent.getComponent());
        assertEquals("feedback@app.example", sent.getData().getSchemeSpecificPart());
        assertEquals("MiniScore - Bug Report", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the typed text, a blank line, then the device info shown on the form.
        assertEquals("It crashes\n\n" + info.getText(), sent.getStringExtra(Intent.EXTRA_TEXT));
        // Choosing an app dismisses the sheet.
        assertFalse(chooser.isShowing());
    }

    @Test
    public void rateChangeLogLicenceAndConsentDialogs() {
        // Neutral then negative set the wait to 30 and then 60 minutes in ms, e.g. 60 * 60 * 1000
        // = 3,600,000; neither marks rating as done.
        rateAndPress(R.id.mNeutralButton);
        assertEquals(30 * 60 * 1000, prefs.getMiniPreference_LONG("RateWaitTime"));
        rateAndPress(R.id.mNegativeButton);
        assertEquals(60 * 60 * 1000, prefs.getMiniPreference_LONG("RateWaitTime"));
        assertEquals("false", prefs.getMiniPreference("RateDone"));
        // The counter is zeroed before the positive press; that press opens the store page and
        // stores RateDone as true.
        prefs.setMiniPreference_LONG("RateAnnoyingCounter", 0);
        Activity rate = rateAndPress(R.id.mPositiveButton);
        assertEquals("market://details?id=com.tellebex.miniscore", shadowOf(rate).getNextStartedActivity().getDataString());
        assertEquals("true", prefs.getMiniPreference("RateDone"));

        for (String mode : new String[]{"mChangeLogView", "mSupportView"}) {
            Activity page = dialog(mode, "<p>Page</p>");
            assertEquals(mode.equals("mChangeLogView") ? "What's new" : "Support", ((Toolbar) page.findViewById(R.id.mToolbar)).getTitle().toString());
            // The page's web view is read as the first child of the inner layout.
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.mInsideLayout)).getChildAt(0);
            // The loaded data ends with the message, right after a closing brace of the text
            // placed before it.
            assertTrue(shadowOf(web).getLastLoadData().data.endsWith("}<p>Page</p>"));
            // A link tapped in the page opens in the in-app browser.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://lib.example/"));
            assertEquals("https://lib.example/", shadowOf(page).getNextStartedActivity().getStringExtra("finestwebview.url"));
            page.onBackPressed();
            StartTest.idle(600);
            assertTrue(page.isFinishing());
        }

        // Consent dialog: each button finishes it, and only the positive one stores
        // AllowCollecting as true.
        for (int button : new int[]{R.id.mNegativeButton, R.id.mPositiveButton}) {
            Activity consent = dialog("mCollectInfo", "");
            consent.findViewById(button).performClick();
            StartTest.idle(1100);
            assertTrue(consent.isFinishing());
            assertEquals(String.valueOf(button == R.id.mPositiveButton), prefs.getMiniPreference("AllowCollecting"));
        }
    }

    @Test
    public void rateCounterEndsThePromptOnTheThirdShowing() {
        // Set to 11 before the loop; each neutral press raises the counter by one, and the third
        // press marks rating as done.
        prefs.setMiniPreference_LONG("RateAppUsage", 11);
        for (int showing = 1; showing <= 3; showing++) {
            Activity rate = rateAndPress(R.id.mNeutralButton);
            assertEquals(showing, prefs.getMiniPreference_LONG("RateAnnoyingCounter"));
            assertEquals(String.valueOf(showing == 3), prefs.getMiniPreference("RateDone"));
            // RateTime is zeroed before each ScheduleRate call. The assert expects a new rate view
            // after the first and second showings and none after the third.
            prefs.setMiniPreference_LONG("RateTime", 0);
            new MultiHelperClass(rate).ScheduleRate();
            Intent again = shadowOf(rate).getNextStartedActivity();
            assertEquals(showing < 3, again != null && again.hasExtra("RateView"));
        }
    }

    @Test
    public void updateCheckShowsCheckingThenResult() {
        Activity about = Robolectric.setupActivity(About.class);
        tap(about, 0);
        Dialog checking = ShadowDialog.getLatestDialog();
        // With no store version, the checking dialog is already closed by the time the toast says
        // there is no connection.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(checking.isShowing());

        // Store version equal to the app's 1.0: checking shows, closes within 600 ms and is
        // followed by an up-to-date result.
        AppUpdaterUtils.setStoreVersion("1.0");
        tap(about, 0);
        checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        StartTest.idle(600);
        assertFalse(checking.isShowing());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have the latest version.", ((TextView) result.findViewById(android.R.id.message)).getText().toString());

        // A newer store version: the result names it, and its positive button opens the store
        // page.
        AppUpdaterUtils.setStoreVersion("1.1");
        tap(about, 0);
        StartTest.idle(600);
        result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) result.findViewById(android.R.id.message)).getText().toString().endsWith("New version: 1.1"));
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartTest.idle(10);
        assertEquals("market://details?id=com.tellebex.miniscore", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void linksOpenTheInAppBrowserInTheAppColoursOrTheirApps() {
        Activity about = Robolectric.setupActivity(About.class);
        // The browser is built by hand from the intent that cell 3 started. Its root's first child
        // carries the main colour from preferences, and its third child is the web view loading
        // the link.
        Activity browser = Robolectric.buildActivity(FinestWebViewActivity.class, tap(about, 3)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.parseColor(prefs.getMiniPreference("MainColorKey")), ((ColorDrawable) root.getChildAt(0).getBackground()).getColor());
        WebView web = (WebView) root.getChildAt(2);
        assertEquals("https://m.facebook.com/example_author", shadowOf(web).getLastLoadedUrl());

        // Without the apps installed: Instagram and YouTube fall back to the in-app browser, the
        // store and Telegram to a web browser.
        install(new ComponentName("com.example.browser", "com.example.browser.Main"), Intent.ACTION_VIEW, "http", "https");
        // With activity checking on, starting an intent that nothing handles fails, so each link
        // below must reach a real handler: the in-app browser or the fake web browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("https://instagram.com/example_author", tap(about, 4).getStringExtra("finestwebview.url"));
        assertEquals("https://www.youtube.com/c/example_author_channel", tap(about, 6).getStringExtra("finestwebview.url"));
        assertEquals("http://play.google.com/store/apps/details?id=com.tellebex.miniscore null", viewOf(tap(about, 2)));
        assertEquals("https://t.me/exampleAuthor null", viewOf(tap(about, 5)));
    }

    @Test
    public void appStartsCrashReportingAndCollectionAndAboutLogsItsEvent() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // Collection is turned off and the log emptied before the app's onCreate runs again, so
        // the single event counted below comes from opening About.
        analytics.setAnalyticsCollectionEnabled(false);
        analytics.getLoggedEvents().clear();
        RuntimeEnvironment.getApplication().onCreate();
        // onCreate must have started the crash reporting kit.
        assertNotNull(Fabric.getKit(Crashlytics.class));
        Robolectric.setupActivity(About.class);
        List<Pair<String, Bundle>> events = analytics.getLoggedEvents();
        // Exactly one event: select_content, with the class name as item id.
        assertEquals(1, events.size());
        assertEquals("select_content", events.get(0).first);
        assertEquals("About.class", events.get(0).second.getString("item_id"));
    }
}
