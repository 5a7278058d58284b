/*
 * Exercises MainActivity reached as the app reaches it: defaults are written, first setup's Start
 * button is clicked, and the intent it starts is fed to an ActivityController that is kept for
 * lifecycle calls. Helpers fetch each tab's registered MainFragment and its WebView shadow, so
 * tests can call web-client callbacks directly and read loads, reloads and back steps. Pager and
 * drawer movement needs drawn frames, so frames reuses DrawerTest.frames before an extra idle.
 * pull reaches SwipeRefreshLayout's private listener by reflection. The @After hook clears the
 * store version that the update test sets.
 */
package com.tellebex.miniscore;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.tellebex.miniscore.Extras.AppIntro.FirstSetupView.FirstSetupClass;
import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.Extras.OreoMenuButton.OreoMenu;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.MainPackage.Application.App;
import com.tellebex.miniscore.MainCore.MainPackage.Fragment.MainFragment;
import com.tellebex.miniscore.MainCore.MiniExternal.SportUrlHandler;
import com.tellebex.miniscore.MainCore.ViewPagerAdapter.SmartFragmentStatePagerAdapter;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.MiniDialogClass.MiniDialog;
import com.tellebex.miniscore.Utility.Tools.Permissions.PermissionController;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity.StartUrls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its web clients, toolbar menu, start checks, billing, broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Not any tab's start address, so loading it counts as navigating away; it is also the origin
     * of every alert.
     */
    private static final String MATCH = "https://www.flashscore.mobi/match/abc/";
    /**
     * Initialised per test instance on the Robolectric application, so it shares preferences with
     * the activity.
     */
    private final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
    /**
     * Kept so tests can pause, resume and destroy the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private TabLayout tabs;
    private Toolbar toolbar;

    @After
    public void storeUnreachable() {
        // The store version is set statically, so clearing it keeps "2.0" out of later tests'
        // update checks.
        AppUpdaterUtils.setStoreVersion(null);
    }

    /** As the app gets there: launcher defaults, then the first setup's Start opens MainActivity. */
    private void startMain() {
        // Values set before startMain survive this call: the start-check test writes RateAppUsage
        // 11 first and then reads 12.
        prefs.initAllSharedPref();
        Activity setup = Robolectric.setupActivity(FirstSetupClass.class);
        // The Start click starts MainActivity; its intent is captured so the controller builds the
        // activity from the same intent and extras.
        setup.findViewById(R.id.mStartButton).performClick();
        StartTest.idle(300);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(setup).getNextStartedActivity()).setup();
        main = controller.get();
        tabs = main.findViewById(R.id.mTabLayout);
        toolbar = main.findViewById(R.id.toolbar);
        // 600 ms for delayed start work after setup.
        StartTest.idle(600);
    }

    /** Screen frames: the pager's scroll (and a drawer's slide) advance only when the window draws. */
    private void frames() {
        DrawerTest.frames(main, 600);
        // Extra idle after the frames lets posted work from the page change run.
        StartTest.idle(600);
    }

    private void show(int tab) {
        tabs.getTabAt(tab).select();
        frames();
    }

    private MainFragment page(int position) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        // Cast to MainFragment because every tab's page in this pager is one.
        return (MainFragment) ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(position);
    }

    private ShadowWebView web(int position) {
        return shadowOf((WebView) page(position).ReturnMainWebView());
    }

    /** Runs the page's own refresh listener, as a finished pull does (the pull's spinner needs drawn frames). */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the support library in use names the
        // listener differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static JsResult alert(WebChromeClient chrome, WebView view, String message) {
        // The no-op receiver ignores the answer; getResult still records whether the alert was
        // confirmed.
        JsResult result = new JsResult(r -> { });
        // onJsAlert must return true, meaning the client handled the alert itself.
        assertTrue(chrome.onJsAlert(view, MATCH, message, result));
        return result;
    }

    @Test
    public void mainScreenPagesLoadWhenShownAndTabsDriveToolbar() throws Exception {
        startMain();
        assertEquals(main.getString(R.string.Football), toolbar.getTitle().toString());
        assertEquals("Live", toolbar.getSubtitle().toString());
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // The app opens on tab 1 and loads only that page; tab 0 loads once shown.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(StartUrls[1], web(1).getLastLoadedUrl());
        assertNull(web(0).getLastLoadedUrl());

        Menu menu = toolbar.getMenu();
        // Indexed by tab; tab 0 has an empty subtitle.
        String[] subtitles = {"", "Live", "Favourites", "Standings"};
        // Visits 0, 2 and 3 and ends on 1, so the reselect checks below start from tab 1.
        for (int tab : new int[]{0, 2, 3, 1}) {
            show(tab);
            assertEquals(StartUrls[tab], web(tab).getLastLoadedUrl());
            assertEquals(subtitles[tab], toolbar.getSubtitle().toString());
            // Trash shows only on Favourites (tab 2), the calendar on every other tab.
            assertEquals(tab == 2, menu.findItem(R.id.trash_menu_id).isVisible());
            assertEquals(tab != 2, menu.findItem(R.id.calendar_menu_id).isVisible());
        }

        // Reselecting: a page moved on goes back to its start URL; one far down scrolls to the top.
        page(1).ReturnMainWebView().loadUrl(MATCH);
        // Reselecting a page moved off its start address loads that address again.
        tabs.getTabAt(1).select();
        assertEquals(StartUrls[1], web(1).getLastLoadedUrl());
        FloatingActionButton toTop = page(1).getView().findViewById(R.id.mScrollFabButton);
        assertTrue(toTop.isHidden());
        // Scrolled 900 px down, the scroll-to-top button appears.
        page(1).ReturnMainWebView().scrollTo(0, 900);
        assertFalse(toTop.isHidden());
        // Reselecting when already on the start address scrolls to the top instead; 1500 ms lets
        // the smooth scroll end.
        tabs.getTabAt(1).select();
        StartTest.idle(1500);
        assertEquals(0, page(1).WebViewCheckTop());
        assertTrue(toTop.isHidden());
        assertEquals(StartUrls[1], web(1).getLastLoadedUrl());

        // Pull to refresh reloads the page and pins the toolbar until the page has loaded.
        pull(page(1).ReturnSwipeView());
        assertEquals(1, web(1).getReloadInvocations());
        // Scroll flags of 0 pin the toolbar while the reload runs.
        assertEquals(0, ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).getScrollFlags());

        // The Favourites badge shows its count and hides once the tab is opened.
        main.BadgeCommunication(true, 2, "3");
        TextView badge = tabs.getTabAt(2).getCustomView().findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        show(2);
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** A finger drag on the page by dy px (negative: up); the page, unmeasured here, gets the touches itself. */
    private void drag(View page, int dy) {
        // One shared start time keeps the gesture's event times consistent.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of dy/10 each; dy = -200 goes up 20 px a step to y = 100. Dividing by 10f
            // keeps fractions for a dy that is no multiple of 10.
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, 100, 300 + dy * step / 10f, 0));
        }
        // UP 176 ms after DOWN, 16 ms after the last move, at the full distance.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        // Frames let the AppBarLayout offset settle before it is read.
        frames();
    }

    @Test
    public void dragsOnThePageScrollTheToolbarAwayAndBackButNotWhileRefreshing() throws Exception {
        startMain();
        View appBar = main.findViewById(R.id.appBarLayout);
        View page = page(1).ReturnMainWebView();
        drag(page, -200);
        // A 200 px drag up moves the bar up by the toolbar's full height.
        assertEquals(-toolbar.getHeight(), appBar.getTop());
        // Scrolled down with the toolbar away, the scroll-to-top button lies wholly on screen.
        page.scrollTo(0, 900);
        View toTop = page(1).getView().findViewById(R.id.mScrollFabButton);
        int[] at = new int[2];
        toTop.getLocationOnScreen(at);
        // The button's bottom edge must not pass the window's bottom.
        assertTrue(at[1] + toTop.getHeight() <= main.getWindow().getDecorView().getHeight());
        // Dragging 60 px down brings the whole toolbar back.
        drag(page, 60);
        assertEquals(0, appBar.getTop());

        // While refreshing the flags are 0, so the same drag leaves the toolbar in place.
        pull(page(1).ReturnSwipeView());
        drag(page, -200);
        assertEquals(0, appBar.getTop());
    }

    @Test
    public void webClientsReportThroughTheHost() throws Exception {
        startMain();
        WebView view = page(1).ReturnMainWebView();
        SwipeRefreshLayout swipe = page(1).ReturnSwipeView();
        WebViewClient client = web(1).getWebViewClient();
        // The pull first pins the toolbar; the finished page must then restore the flags.
        pull(swipe);
        client.onPageStarted(view, MATCH, null);
        assertTrue(swipe.isRefreshing());

        List<String> scripts = new ArrayList<>();
        // A throwaway WebView whose loadUrl only collects, so the injected scripts are caught in
        // order and kept apart from the page's shadow.
        client.onLoadResource(new WebView(main) {
            @Override
            public void loadUrl(String url) {
                scripts.add(url);
            }
        }, MATCH + "style.css");
        // The first script is the theme style, with the colour sent for Football.
        assertTrue(scripts.get(0).startsWith("javascript:function addStyleString") && scripts.get(0).contains("#388e3c"));
        // Further scripts: one reports the title via a "SportName2: " alert, one reports local
        // storage via a "LocalFile: " alert, one refers to portable-banner-main_1.
        assertTrue(scripts.stream().anyMatch(s -> s.contains("SportName2: ") && s.contains("header-bottom-title")));
        assertTrue(scripts.stream().anyMatch(s -> s.contains("alert('LocalFile: '+ localStorage.getItem('fsdc_my_local'))")));
        assertTrue(scripts.stream().anyMatch(s -> s.contains("portable-banner-main_1")));

        // The visited address becomes what GetUpdatedUrl(false) returns.
        client.doUpdateVisitedHistory(view, MATCH, false);
        assertEquals(MATCH, main.GetUpdatedUrl(false));
        client.onPageFinished(view, MATCH);
        assertFalse(swipe.isRefreshing());
        assertTrue(((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).getScrollFlags() != 0);
        StartTest.idle(600);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mOreoFabButton).getVisibility());
        Object oreo = main.OreoFabButtonObject();
        // A second page finishing keeps the same Oreo object instead of building another.
        web(0).getWebViewClient().onPageFinished(page(0).ReturnMainWebView(), StartUrls[0]);
        assertSame(oreo, main.OreoFabButtonObject());

        // Alerts: tab 0's title, the calendar state, the my-games data; each one confirmed.
        show(0);
        WebChromeClient chrome = web(0).getWebChromeClient();
        // The subtitle is the alert text after "SportName2: " with the trailing space dropped.
        assertTrue(alert(chrome, page(0).ReturnMainWebView(), "SportName2: Premier League ").getResult());
        assertEquals("Premier League", toolbar.getSubtitle().toString());
        page(0).ReturnSwipeView().setEnabled(false);
        // "CalendarCheck false" enables the pull again.
        alert(chrome, page(0).ReturnMainWebView(), "CalendarCheck false");
        assertTrue(page(0).ReturnSwipeView().isEnabled());
        // The ActivityManager shadow reports MiniService as running for the LocalFile alerts
        // below.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(main, MiniService.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        alert(web(1).getWebChromeClient(), view, "LocalFile: {\"1_abc\":1}");
        // Two identical alerts store the data and, per the check below, send a single
        // CommunicationAction broadcast.
        alert(web(1).getWebChromeClient(), view, "LocalFile: {\"1_abc\":1}");
        assertEquals("{\"1_abc\":1}", prefs.getMiniPreference("cookie_key"));
        List<Intent> sent = new ArrayList<>();
        // Filtered by action because other broadcasts may have been sent during start-up.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("CommunicationAction".equals(intent.getAction())) sent.add(intent);
        }
        assertEquals(1, sent.size());
        assertEquals("{\"1_abc\":1}", sent.get(0).getStringExtra("LocalFile"));

        // A load error fades the page out and shows the offline view.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", MATCH);
        // 1500 ms lets the page fade out before visibilities are read.
        StartTest.idle(1500);
        assertEquals(View.GONE, swipe.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.NoInternetViewLinearLayout).getVisibility());
    }

    @Test
    public void toolbarMenuPicksDayClearsMyGamesAndOpensSettingsSheet() {
        startMain();
        // Drops the permission screen from start-up, so the next intent is the picker's.
        shadowOf(main).clearNextStartedActivities();
        Menu menu = toolbar.getMenu();
        assertTrue(menu.performIdentifierAction(R.id.calendar_menu_id, 0));
        // The date picker is added by a fragment transaction; executing it makes the tag lookup
        // work at once.
        main.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(picker.getDialog().isShowing());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -7);
        // Days are compared by day of year, so the time of day does not matter; the range is today
        // minus 7 to today plus 7.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), picker.getMinDate().get(Calendar.DAY_OF_YEAR));
        day.add(Calendar.DATE, 14);
        assertEquals(day.get(Calendar.DAY_OF_YEAR), picker.getMaxDate().get(Calendar.DAY_OF_YEAR));
        day.add(Calendar.DATE, -4);
        // -7 + 14 - 4 leaves today plus 3.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        StartTest.idle(600);
        Intent sport = shadowOf(main).getNextStartedActivity();
        assertEquals(SportUrlHandler.class.getName(), sport.getComponent().getClassName());
        // Three days ahead appears as "/3/" in the address opened.
        assertEquals("http://t.flashscore.com/#!/football/3/", sport.getStringExtra("NormalSize"));
        assertEquals(main.getString(R.string.Football), sport.getStringExtra("MenuTitle"));
        assertEquals("#388e3c", sport.getStringExtra("ToolBarColor"));

        show(2);
        assertTrue(menu.performIdentifierAction(R.id.trash_menu_id, 0));
        // Compared against CallScriptHelper's output for the remove button instead of a literal
        // script string.
        assertEquals(new CallScriptHelper().NormalScriptClick("#options-remove-my-games-btn"), web(2).getLastLoadedUrl());

        assertTrue(menu.performIdentifierAction(R.id.more_settings, 0));
        StartTest.idle(600);
        assertNotNull(main.findViewById(R.id.BaseFrameLayoutContainer));
        // The settings sheet's list holds six entries.
        assertEquals(6, ((ListView) main.findViewById(R.id.mListView)).getAdapter().getCount());
    }

    @Test
    public void startChecksAskPermissionsShowWhatsNewRateAndUpdate() {
        AppUpdaterUtils.setStoreVersion("2.0");
        // Counter 11 with the last prompt an hour ago: this start makes it 12 and prompts after
        // the delay.
        prefs.setMiniPreference_LONG("RateAppUsage", 11);
        prefs.setMiniPreference_LONG("RateTime", System.currentTimeMillis() - 3600000);
        startMain();
        // The permission screen starts first, before any other check.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionController.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.hasExtra("DEFAULT_PERMISSION"));
        TextView snack = main.findViewById(R.id.snackbar_text);
        // The first start's snackbar joins the update-notice text and the version name with a
        // space.
        assertEquals(main.getString(R.string.UpdatedAppVersion) + " " + main.getString(R.string.MiniVersionNumber), snack.getText().toString());
        StartTest.idle(2000);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(MiniDialog.class.getName(), rate.getComponent().getClassName());
        assertEquals(main.getString(R.string.rta_dialog_message), rate.getStringExtra("RateView"));
        // The prompt also resets RateTime to about now.
        assertEquals(12, prefs.getMiniPreference_LONG("RateAppUsage"));
        assertTrue(prefs.getMiniPreference_LONG("RateTime") > System.currentTimeMillis() - 60000);
        // No update dialog on the first start, although the store reports "2.0".
        assertNull(ShadowDialog.getLatestDialog());

        // Later starts: no snackbar, no second rate prompt; the third start shows the update dialog.
        for (int start = 2; start <= 3; start++) {
            // Each new start still asks for permissions but shows no snackbar and starts nothing
            // else.
            startMain();
            StartTest.idle(2000);
            assertNull(main.findViewById(R.id.snackbar_text));
            assertEquals(PermissionController.class.getName(), StartTest.next(main));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // After the third start an alert dialog shows, naming store version 2.0.
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(shadowOf(update).getMessage().toString().contains("2.0"));
    }

    @Test
    public void permissionScreenAsksTheSystemAndShowsTheAnswer() {
        startMain();
        // Built from the intent MainActivity started, so its permission extra is present.
        PermissionController screen = Robolectric.buildActivity(PermissionController.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = screen.findViewById(R.id.mTitleTextView);
        TextView grant = screen.findViewById(R.id.mGrantButton);
        assertEquals(screen.getString(R.string.Permission_DEFAULT_PERMISSION_Title_String), title.getText().toString());

        grant.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(6, request.requestedPermissions.length);
        // One answer per requested permission; six must match the request's length.
        int[] answers = new int[6];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        // All denied: denied title and button text, and the screen stays open.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        StartTest.idle(1100);
        assertEquals(screen.getString(R.string.Permission_Denied_Title_String), title.getText().toString());
        assertEquals(screen.getString(R.string.Permission_Denied_Button_String), grant.getText().toString());
        assertFalse(screen.isFinishing());

        grant.performClick();
        request = shadowOf(screen).getLastRequestedPermission();
        // Granting through the application shadow makes permission checks agree with the answers
        // passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        assertEquals(screen.getString(R.string.Permission_Granted_Title_String), title.getText().toString());
        // On grant the button hides, and the screen finishes 1100 ms later.
        assertEquals(View.GONE, grant.getVisibility());
        StartTest.idle(1100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void billingLoadsInventoryAtStartAndAnswersUnpaid() throws Exception {
        // The flag is a static, so setBoolean takes null as its object.
        Field supported = MainActivity.class.getDeclaredField("isBillingSupported");
        supported.setAccessible(true);
        supported.setBoolean(null, true); // a static the inventory callback sets: as a new process has it
        startMain();
        assertNotNull(App.get().getBilling());
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReleasedLog - MainActivityLog")) log.add(item.msg);
        // Exactly one log line under this tag, and the flag ends false: the inventory callback
        // reported no billing.
        assertEquals(Collections.singletonList("Billing Not Supported on This Device"), log);
        assertFalse(supported.getBoolean(null));
        // Full teardown once billing has been created.
        controller.pause().stop().destroy();
    }

    @Test
    public void broadcastPutsTabZeroOnItsStartUrlAndSetsFlag() {
        startMain();
        show(0);
        // Tab 0 is moved off its start address while tab 1 is shown, so the broadcast has to
        // switch tabs.
        page(0).ReturnMainWebView().loadUrl(MATCH);
        show(1);
        // MainID 0 selects tab 0, puts it back on its start address, leaves tab 1 alone and shows
        // "Done".
        new SendToActivityHelper(main).SendBroadCastMiniMain(0);
        frames();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(StartUrls[0], web(0).getLastLoadedUrl());
        assertEquals(StartUrls[1], web(1).getLastLoadedUrl());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // Already on its start address, tab 0 is reloaded instead.
        new SendToActivityHelper(main).SendBroadCastMiniMain(0);
        StartTest.idle(100);
        assertEquals(1, web(0).getReloadInvocations());
        // A bare intent with only the action counts as MainID 0, so a second reload follows.
        main.sendBroadcast(new Intent("BroadCaseMiniMain"));
        StartTest.idle(100);
        assertEquals("no extras at all: as MainID 0", 2, web(0).getReloadInvocations());

        // Cleared first, so the true read below comes from MainID 1.
        main.setBooleanUploadKitkat(false);
        new SendToActivityHelper(main).SendBroadCastMiniMain(1);
        StartTest.idle(100);
        assertTrue(main.getBooleanUploadKitKat());
        assertEquals("Boolean KitKat True", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesTabStepsBackOnItsOwnPageOnly() {
        startMain();
        // Both pages are given two history entries, so either could step back once.
        web(1).pushEntryToHistory(StartUrls[1]);
        web(1).pushEntryToHistory(MATCH);
        web(2).pushEntryToHistory(StartUrls[2]);
        web(2).pushEntryToHistory(MATCH);
        show(2);
        // Showing tab 2 steps back only that page; tab 1's history is untouched.
        assertEquals("the page left keeps its place", 0, web(1).getGoBackInvocations());
        assertEquals(1, web(2).getGoBackInvocations());
    }

    @Test
    public void backClosesOreoMenuThenDrawerThenStepsBackPerTab() {
        startMain();
        shadowOf(main).clearNextStartedActivities();
        // The finished page creates the Oreo button that is clicked below.
        web(1).getWebViewClient().onPageFinished(page(1).ReturnMainWebView(), StartUrls[1]);
        StartTest.idle(600);
        OreoMenu oreo = main.OreoFabButtonObject().ReturnOreoMenu();
        main.OreoFabButtonObject().ReturnOreoFloatButton().performClick();
        StartTest.idle(1000);
        assertTrue(oreo.isOpened());
        DrawerLayout drawer = main.findViewById(R.id.Navigation_DrawerLayout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // The first back closes only the Oreo menu; the second closes the drawer, which needs
        // frames to finish.
        main.onBackPressed();
        assertFalse(oreo.isOpened());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        frames();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Tab 1: history first, then scroll to top, then the home screen.
        web(1).pushEntryToHistory(StartUrls[1]);
        web(1).pushEntryToHistory(MATCH);
        main.onBackPressed();
        assertEquals(StartUrls[1], page(1).ReturnMainWebViewUrl());
        // On the start address but scrolled, back scrolls to the top and starts nothing.
        page(1).ReturnMainWebView().scrollTo(0, 900);
        main.onBackPressed();
        StartTest.idle(1500);
        assertEquals(0, page(1).WebViewCheckTop());
        assertNull(shadowOf(main).getNextStartedActivity());
        // At the top of the start address, back starts the home screen.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // Other tabs: history first, then back to tab 1.
        show(3);
        web(3).pushEntryToHistory(StartUrls[3]);
        web(3).pushEntryToHistory(MATCH);
        main.onBackPressed();
        assertEquals(StartUrls[3], page(3).ReturnMainWebViewUrl());
        assertEquals(3, tabs.getSelectedTabPosition());
        // With no history left, back returns to tab 1 instead of leaving.
        main.onBackPressed();
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void rateCounterCountsResumesThenSchedulesPrompt() {
        startMain();
        StartTest.idle(2000);
        shadowOf(main).clearNextStartedActivities();
        // After this start and its delayed checks the counter reads 2.
        assertEquals(2, prefs.getMiniPreference_LONG("RateAppUsage"));
        prefs.setMiniPreference_LONG("RateTime", System.currentTimeMillis() - 3600000);
        prefs.setMiniPreference_LONG("RateAppUsage", 12);
        // From 12, the first resume makes 13 with no prompt; the second leaves 13 and prompts; the
        // third starts nothing.
        controller.pause().resume();
        StartTest.idle(2500);
        assertEquals(13, prefs.getMiniPreference_LONG("RateAppUsage"));
        assertNull(shadowOf(main).getNextStartedActivity());
        controller.pause().resume();
        StartTest.idle(2500);
        assertEquals(13, prefs.getMiniPreference_LONG("RateAppUsage"));
        assertEquals(MiniDialog.class.getName(), StartTest.next(main));
        controller.pause().resume();
        StartTest.idle(2500);
        assertNull(shadowOf(main).getNextStartedActivity());

        prefs.setMiniPreference_LONG("RateTime", 0);
        // With RateDone "true", even RateTime 0 brings no prompt.
        prefs.setMiniPreference("RateDone", "true");
        controller.pause().resume();
        StartTest.idle(2500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
