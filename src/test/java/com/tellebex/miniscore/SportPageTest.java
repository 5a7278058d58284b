/*
 * Starts SportUrlHandler and UrlHandlerForOreoButton directly from the intents the app sends, then
 * drives each through its WebView, whose clients are taken from the shadow and fed page events by
 * hand. The Config swaps in DrawerTest.RecordingWebView, whose static loaded list open clears
 * before each start so a test can count loads. alert plays a page script's alert through the
 * chrome client and reads back the toolbar subtitle, which is how tab changes and sport names are
 * checked. Timed effects such as the offline view, the date picker and finishing are only checked
 * after StartTest.idle.
 */
package com.tellebex.miniscore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.MiniExternal.SportUrlHandler;
import com.tellebex.miniscore.MainCore.MiniExternal.UrlHandlerForOreoButton;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.SharingHelper.ShareCenter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sport page, offline screen, share page: each started by the intent the app sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawerTest.RecordingWebView.class)
public class SportPageTest {
    /**
     * Start URL of every sport page in this class; loads are compared against it.
     */
    private static final String HOCKEY = "http://t.flashscore.com/#!/hockey/live";

    @Before
    public void prefs() {
        new SharedPrefs(RuntimeEnvironment.getApplication()).initAllSharedPref();
    }

    /**
     * Extras come as key, value pairs: open(T, "a", "b") puts extra a = "b". An odd count throws
     * ArrayIndexOutOfBoundsException at extras[i + 1].
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        DrawerTest.RecordingWebView.loaded.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup runs create through resume; the 1000 ms idle then lets delayed start-up work run
        // before the activity is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartTest.idle(1000);
        return activity;
    }

    /** The page for Hockey, with the extras MainNavigationView sends. */
    private static SportUrlHandler openHockey() {
        return open(SportUrlHandler.class, "NormalSize", HOCKEY, "MenuTitle", "Hockey", "ToolBarColor", "#FF01579B");
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.MainWebView);
    }

    private static WebViewClient client(Activity page) {
        return shadowOf(web(page)).getWebViewClient();
    }

    /** The page sends an alert as its scripts do; returns the subtitle then shown. */
    private static String alert(Activity page, String message) {
        // The JsResult receiver does nothing; only getResult matters, and it is true only when the
        // chrome client confirmed the alert.
        JsResult result = new JsResult(r -> { });
        shadowOf(web(page)).getWebChromeClient().onJsAlert(web(page), HOCKEY, message, result);
        assertTrue(result.getResult());
        // For example the message "SportName2: NHL " sets the subtitle to NHL, trailing space
        // dropped, while tab 0 is selected; the same message gives the tab's own name on the other
        // tabs.
        return ((Toolbar) page.findViewById(R.id.toolbar)).getSubtitle().toString();
    }

    @Test
    public void sportPageIsColouredLoadsAndFollowsItsTabs() {
        SportUrlHandler page = openHockey();
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        WebView web = web(page);
        assertEquals("Hockey", toolbar.getTitle().toString());
        // Title and toolbar colour come straight from the MenuTitle and ToolBarColor extras.
        assertEquals(0xFF01579B, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(HOCKEY, shadowOf(web).getLastLoadedUrl());
        // The sport page loads with a desktop user agent; the share page test below checks the
        // opposite.
        assertTrue(web.getSettings().getUserAgentString().contains("Windows NT"));
        // Loading a resource applies the theme colour, written without its alpha byte: "#FF01579B"
        // becomes "#01579B".
        client(page).onLoadResource(web, "http://t.flashscore.com/x.js");
        assertTrue(DrawerTest.themedWith("#01579B"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_i_tab_bar).getVisibility());
        TabLayout tabs = page.findViewById(R.id.tabs_bottom_bar);
        assertEquals(4, tabs.getTabCount());
        // The bar opens on tab 1, the tab whose subtitle reads Live.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(0xFF01579B, ((ColorDrawable) tabs.getBackground()).getColor());

        // Each tab clicks the site's tab; the subtitle follows the tab; trash only on the favourites tab.
        tabs.getTabAt(0).select();
        // Selecting a tab loads a javascript: URL that clicks the matching tab on the site.
        assertEquals("javascript:document.querySelector('span.icon.icon-matches').click();", shadowOf(web).getLastLoadedUrl());
        assertEquals("NHL", alert(page, "SportName2: NHL "));
        tabs.getTabAt(2).select();
        assertEquals("javascript:document.querySelector('span.icon.icon-my-games').click();", shadowOf(web).getLastLoadedUrl());
        assertEquals("Favourites", alert(page, "SportName2: NHL"));
        Menu menu = toolbar.getMenu();
        // On the favourites tab trash is shown and calendar hidden; tab 3 swaps them.
        assertTrue(menu.findItem(R.id.trash_menu_id).isVisible());
        assertFalse(menu.findItem(R.id.calendar_menu_id).isVisible());
        menu.performIdentifierAction(R.id.trash_menu_id, 0);
        // Trash runs a script aimed at the site's button for removing favourites.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("#options-remove-my-games-btn"));
        tabs.getTabAt(3).select();
        assertEquals("Standings", alert(page, "SportName2: NHL"));
        assertTrue(menu.findItem(R.id.calendar_menu_id).isVisible());
        assertFalse(menu.findItem(R.id.trash_menu_id).isVisible());
        tabs.getTabAt(1).select();
        assertEquals("Live", alert(page, "SportName2: NHL"));

        // Calendar: the day after tomorrow opens that day's football page.
        menu.performIdentifierAction(R.id.calendar_menu_id, 0);
        StartTest.idle(500);
        // The picker is found by the fragment tag it was shown with; picking a day and pressing OK
        // runs its date callback.
        DatePickerDialog picker = (DatePickerDialog) page.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // Two days ahead leads to the football URL ending in /2/, the offset in days from today.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        StartTest.idle(600);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SportUrlHandler.class.getName(), next.getComponent().getClassName());
        assertEquals("http://t.flashscore.com/#!/football/2/", next.getStringExtra("NormalSize"));

        // Back steps back in the WebView while it has history and finishes the page once it has
        // none.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** Other starts: the app's green, no tab bar; a bookmark page sits 20 px lower. */
    @Test
    public void messageAndBookmarkPagesUseDefaultColours() {
        // message_url and BookMarkPage both start the page without any sport extras.
        for (String extra : new String[]{"message_url", "BookMarkPage"}) {
            SportUrlHandler page = open(SportUrlHandler.class, extra, HOCKEY);
            Toolbar toolbar = page.findViewById(R.id.toolbar);
            assertEquals("Mini Score", toolbar.getTitle().toString());
            assertEquals(Color.parseColor("#558B2F"), ((ColorDrawable) toolbar.getBackground()).getColor());
            assertEquals(View.GONE, page.findViewById(R.id.layout_i_tab_bar).getVisibility());
            assertEquals(HOCKEY, shadowOf(web(page)).getLastLoadedUrl());
            View swipe = page.findViewById(R.id.swipe_refresh);
            // Only the bookmark start adds a 20 px top margin to the refresh layout.
            assertEquals(extra.equals("BookMarkPage") ? 20 : 0, ((ViewGroup.MarginLayoutParams) swipe.getLayoutParams()).topMargin);
            // Without a tab bar, the sport name in the alert becomes the subtitle as it is.
            assertEquals("Mini", alert(page, "SportName2: Mini"));
        }
    }

    @Test
    public void offlineViewRetriesAndOpensWifiSettings() {
        SportUrlHandler page = openHockey();
        WebView web = web(page);
        // Feeds the error a lost connection reports; the title changes at once but the offline
        // view appears only after the idle.
        client(page).onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", HOCKEY);
        assertEquals("Offline", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        StartTest.idle(1200);
        View offline = page.findViewById(R.id.NoInternetViewLinearLayout);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.mUserTextView)).getText().toString().startsWith("No internet connection"));
        // The page itself is hidden while the offline view shows, and a snackbar repeats the
        // message.
        assertEquals(View.GONE, page.findViewById(R.id.swipe_refresh).getVisibility());
        View decor = page.getWindow().getDecorView();
        assertEquals("No internet connection", ((TextView) decor.findViewById(R.id.snackbar_text)).getText().toString());

        // A tap retries; still offline, the error comes back.
        offline.performClick();
        // The retry reloads the WebView once and shows the checking views; with no new page start
        // the error view returns after 1500 ms.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        StartTest.idle(700);
        assertEquals(View.VISIBLE, page.findViewById(R.id.LoadingInternetCheck).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mProgressbar).getVisibility());
        StartTest.idle(1500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.NoInternetView).getVisibility());

        decor.findViewById(R.id.snackbar_action).performClick();
        // The snackbar's action opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        // A tap once the page loads again brings the page back.
        offline.performClick();
        // onPageStarted after the tap counts as the page loading again, so after 2500 ms the page
        // is visible and the checking view hidden.
        client(page).onPageStarted(web, HOCKEY, null);
        StartTest.idle(2500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.swipe_refresh).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.LoadingInternetCheck).getVisibility());
    }

    @Test
    public void sharePageShowsTheSharerAndClosesByTapBackUpArrowErrorOrSwipe() {
        // Opened as the Facebook share of the settings sheet opens it.
        MainActivity main = DrawerTest.startMain();
        // HandelFacebookShare starts the share page with the sharer URL in the ShareScriptButton
        // extra.
        new ShareCenter(main).HandelFacebookShare("http://t.flashscore.com/#!/");
        Intent intent = shadowOf(main).getNextStartedActivity();
        String sharer = intent.getStringExtra("ShareScriptButton");
        // Uri.encode escapes ':' as %3A, '/' as %2F and '#' as %23 but keeps '!', which gives this
        // u value.
        assertEquals("https://m.facebook.com/sharer/sharer.php?u=http%3A%2F%2Ft.flashscore.com%2F%23!%2F", sharer);
        UrlHandlerForOreoButton share = open(UrlHandlerForOreoButton.class, "ShareScriptButton", sharer);
        // The test opens the same component the intent named, with the same extra.
        assertEquals(intent.getComponent(), share.getComponentName());
        WebView web = web(share);
        assertEquals(sharer, shadowOf(web).getLastLoadedUrl());
        // Unlike the sport page, the share page keeps the default user agent.
        assertFalse(web.getSettings().getUserAgentString().contains("Windows NT"));
        assertEquals(View.VISIBLE, share.findViewById(R.id.LinearContainerLayout).getVisibility());
        // The WebView stays hidden until the page finishes, and the refresh spinner runs only
        // between start and finish.
        assertEquals(View.GONE, web.getVisibility());
        SwipeRefreshLayout refresh = share.findViewById(R.id.swipe_refresh);
        client(share).onPageStarted(web, sharer, null);
        assertTrue(refresh.isRefreshing());
        client(share).onPageFinished(web, sharer);
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, web.getVisibility());

        // A tap on the outer layout does not finish the page at once; it has finished once 600 ms
        // have passed.
        share.findViewById(R.id.mMainLayoutDialog).performClick();
        assertFalse(share.isFinishing());
        StartTest.idle(600);
        assertTrue(share.isFinishing());

        // It closes as well by Back, the up arrow, a load error and a swipe.
        share = open(UrlHandlerForOreoButton.class, "ShareScriptButton", sharer);
        share.onBackPressed();
        StartTest.idle(600);
        assertTrue(share.isFinishing());

        share = open(UrlHandlerForOreoButton.class, "ShareScriptButton", sharer);
        Toolbar toolbar = share.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child and is found by type, so the loop clicks
        // every ImageButton it meets.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        StartTest.idle(600);
        assertTrue(share.isFinishing());

        share = open(UrlHandlerForOreoButton.class, "ShareScriptButton", sharer);
        // A load error closes the share page instead of showing an offline view.
        client(share).onReceivedError(web(share), -2, "net::ERR_INTERNET_DISCONNECTED", sharer);
        StartTest.idle(600);
        assertTrue(share.isFinishing());

        // A sideways drag across most of the page.
        share = open(UrlHandlerForOreoButton.class, "ShareScriptButton", sharer);
        View swipe = share.findViewById(R.id.swipeBackLayout);
        // The drag runs along the vertical middle, from x = 10 to x = 250 in 20 px steps with 16
        // ms between moves.
        int y = swipe.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 30; x <= 250; x += 20) {
            StartTest.idle(16);
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Mid-drag, the content must have moved right by more than 100 px before the finger lifts.
        assertTrue(share.findViewById(R.id.mMainLayoutDialog).getLeft() > 100);
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 250, y, 0));
        StartTest.idle(1000);
        assertTrue(share.isFinishing());
    }

    /** Other starts (PostButton, PhotoButton, LocationButton) click their button once on the start page. */
    @Test
    public void postButtonClicksItsButtonOnceThenShowsThePage() {
        // The click script is loaded once the start page finishes; its escaped selector is
        // compared exactly as written.
        String home = "https://m.facebook.com/", click = "javascript:document.querySelector('button%5Bname%3D%22view_overview%22%5D').click();";
        UrlHandlerForOreoButton post = open(UrlHandlerForOreoButton.class, "PostButton", home);
        WebView web = web(post);
        client(post).onPageStarted(web, home, null);
        client(post).onPageFinished(web, home);
        assertEquals(click, shadowOf(web).getLastLoadedUrl());
        // The WebView stays hidden while the button click is pending.
        assertEquals(View.GONE, web.getVisibility());
        client(post).doUpdateVisitedHistory(web, home + "composer/", false);
        client(post).onPageFinished(web, home + "composer/");
        // Reaching the composer page and finishing it must not click again: the script appears
        // exactly once among the recorded loads.
        assertEquals(1, Collections.frequency(DrawerTest.RecordingWebView.loaded, click));
        assertEquals(View.VISIBLE, web.getVisibility());
        // History is cleared once the target page shows, so Back in the WebView cannot return to
        // the start page.
        assertTrue(shadowOf(web).wasClearHistoryCalled());
    }
}
