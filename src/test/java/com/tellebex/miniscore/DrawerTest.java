/*
 * Drives MainActivity under Robolectric once the intro and first setup are marked done, and checks
 * its three ways to navigate: the start drawer's items, the end drawer's standings web view, and
 * the ring-shaped Oreo menu. A WebView shadow records every loadUrl call in a static list.
 * startMain clears that list and themedWith searches it, so the scripts the web clients inject can
 * be checked. Drawers slide only while the window is drawn, so frames alternates clock steps with
 * full decor draws, and pick and pickOreo build on it. Each test begins with startMain, which
 * leaves no started intent pending.
 */
package com.tellebex.miniscore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellebex.miniscore.ContactTeam.About;
import com.tellebex.miniscore.ContactTeam.FeedbackActivity;
import com.tellebex.miniscore.Extras.OreoMenuButton.OreoMenu;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.MiniExternal.SportUrlHandler;
import com.tellebex.miniscore.MainCore.MiniExternal.UrlHandlerForOreoButton;
import com.tellebex.miniscore.Utility.AppSettings.Settings.ActivitySettings.BaseSettings;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main drawer, standings drawer, Oreo menu: MainActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawerTest.RecordingWebView.class)
public class DrawerTest {

    /** Keeps every URL a web view is given (pages and the scripts injected into them). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static and shared by every web view in the process, in load order; startMain clears it,
         * so a test sees only loads made since its own start.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // javascript: URLs are recorded like page addresses; the super call still runs
            // afterwards, so the shadow's last-loaded URL and reload count stay usable too.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    /** True when a theme script (CallCssHelper) with the given colour was injected. */
    static boolean themedWith(String colour) {
        // Matches only the style-injecting script, by its fixed prefix, and needs the exact
        // declaration; themedWith("#388e3c") needs "background: #388e3c;" inside that script, so a
        // colour with other spacing or no semicolon fails.
        return RecordingWebView.loaded.stream().anyMatch(url -> url.startsWith("javascript:function addStyleString") && url.contains("background: " + colour + ";"));
    }

    /** MainActivity after the intro and first setup, as the launcher opens it then. */
    static MainActivity startMain() {
        // Built on the Robolectric application, so these writes land in the preferences
        // MainActivity reads when it is created below.
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        // The defaults are written first and the two overrides after them, so the values
        // MainActivity finds are "false" for both rather than whatever initialisation writes.
        prefs.initAllSharedPref();
        prefs.setMiniPreference("AppIntroPref", "false");
        prefs.setMiniPreference("FirstSetupClass", "false");
        // Cleared before the activity exists, so themedWith cannot match scripts from an earlier
        // test.
        RecordingWebView.loaded.clear();
        // setupActivity takes the activity through create, start, resume and visible, so its
        // layout and web clients exist on return.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Gives delayed start work one second on the scheduler before the drain below.
        StartTest.idle(1000);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** Lets the clock run while the screen is drawn each frame, as a display does: drawing moves the drawers. */
    static void frames(Activity activity, long millis) {
        // The whole decor is drawn, so the DrawerLayout beneath it computes its slide during draw.
        View decor = activity.getWindow().getDecorView();
        // Needs a laid-out decor: Bitmap.createBitmap throws for a width or height of zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // One frame per 16 ms, near 60 Hz; 500 ms gives 32 frames (t = 0 to 496), and millis 0
        // gives none.
        for (long t = 0; t < millis; t += 16) {
            StartTest.idle(16);
            decor.draw(canvas);
        }
    }

    /** Taps a drawer item as NavigationView does; returns what it started. */
    private static Intent pick(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.MainNavigationView)).getMenu().performIdentifierAction(id, 0);
        // 700 ms of frames lets the drawer close and any delayed start run before the intent is
        // read.
        frames(main, 700);
        // Null when the item only changed state inside MainActivity, as Favourites and Football
        // do.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Fails the test unless the intent targets FeedbackActivity with with_info set, then joins the
     * email and mMultiSource extras with a space, so a single assertEquals checks both.
     */
    private static String feedback(Intent intent) {
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("with_info", false));
        return intent.getStringExtra("email") + " " + intent.getStringExtra("mMultiSource");
    }

    @Test
    public void mainDrawerSelectsTabsAndOpensScreens() {
        MainActivity main = startMain();
        // The same DrawerLayout holds the navigation drawer at START and the standings drawer at
        // END.
        DrawerLayout drawers = main.findViewById(R.id.Navigation_DrawerLayout);
        drawers.openDrawer(GravityCompat.START);
        // Opening is animated; without drawn frames isDrawerOpen would still be false.
        frames(main, 500);
        assertTrue(drawers.isDrawerOpen(GravityCompat.START));
        // Favourites starts nothing: it selects tab 2, sets the subtitle and closes the drawer.
        assertNull(pick(main, R.id.Favourites));
        assertEquals(2, main.ReturnTabLayout().getSelectedTabPosition());
        assertEquals("Favourites", main.getSupportActionBar().getSubtitle().toString());
        assertFalse(drawers.isDrawerOpen(GravityCompat.START));
        assertNull(pick(main, R.id.Football));
        assertEquals(1, main.ReturnTabLayout().getSelectedTabPosition());

        // Each of the 25 sports opens its page, titled and coloured as the drawer sends (8- and 6-digit colours).
        Menu sports = ((NavigationView) main.findViewById(R.id.MainNavigationView)).getMenu().getItem(1).getSubMenu();
        // Item 0 of the sports submenu is Football, which selects a tab instead of opening a page,
        // so the loop starts at 1 and covers the other 25.
        assertEquals(R.id.Football, sports.getItem(0).getItemId());
        assertEquals(26, sports.size());
        for (int i = 1; i < sports.size(); i++) {
            Intent intent = pick(main, sports.getItem(i).getItemId());
            assertEquals(SportUrlHandler.class.getName(), intent.getComponent().getClassName());
            // NormalSize must be a live page whose sport part is lowercase letters and hyphens
            // only.
            assertTrue(intent.getStringExtra("NormalSize").matches("http://t\\.flashscore\\.com/#!/[a-z-]+/live"));
            SportUrlHandler page = Robolectric.buildActivity(SportUrlHandler.class, intent).setup().get();
            Toolbar toolbar = page.findViewById(R.id.toolbar);
            // Color.parseColor accepts both #RRGGBB and #AARRGGBB, which is how both colour
            // lengths from the drawer are read.
            int colour = Color.parseColor(intent.getStringExtra("ToolBarColor"));
            assertEquals(sports.getItem(i).getTitle().toString(), toolbar.getTitle().toString());
            assertEquals(colour, ((ColorDrawable) toolbar.getBackground()).getColor());
            float[] hsv = new float[3];
            Color.colorToHSV(colour, hsv);
            // The status bar is expected to be the toolbar colour with its HSV value halved, hue
            // and saturation kept; a value of 0.8 becomes 0.4.
            hsv[2] *= 0.5f;
            assertEquals(Color.HSVToColor(hsv), page.getWindow().getStatusBarColor());
            // The opened page must load exactly the address the intent carried.
            assertEquals(intent.getStringExtra("NormalSize"), shadowOf((WebView) page.findViewById(R.id.MainWebView)).getLastLoadedUrl());
        }
        assertEquals(BaseSettings.class.getName(), pick(main, R.id.mPreference_Item).getComponent().getClassName());
        assertEquals(About.class.getName(), pick(main, R.id.About_Item).getComponent().getClassName());
        // Help, ask and bug report all open FeedbackActivity; they differ only in address or
        // source extra.
        assertEquals("contact@example.com FeedBack", feedback(pick(main, R.id.mHelp_Item)));
        assertEquals("support@example.com FeedBack", feedback(pick(main, R.id.mAskGoldFinger_Item)));
        assertEquals("support@example.com BugReport", feedback(pick(main, R.id.mBugReportItem)));
        // Share and Translate open their choosers: SharingTest.
    }

    @Test
    public void standingsDrawerLoadsOnFirstOpenThemedPullReloadsErrorLocks() throws Exception {
        MainActivity main = startMain();
        DrawerLayout drawers = main.findViewById(R.id.Navigation_DrawerLayout);
        WebView standings = main.findViewById(R.id.Chat_ScrollingWebView);
        // Nothing is loaded before the end drawer is first opened.
        assertNull(shadowOf(standings).getLastLoadedUrl());
        drawers.openDrawer(GravityCompat.END);
        frames(main, 500);
        assertTrue(drawers.isDrawerOpen(GravityCompat.END));
        String url = "https://t.flashscore.com/#!/football/standings";
        assertEquals(url, shadowOf(standings).getLastLoadedUrl());

        // Robolectric's WebView loads nothing, so the client's callbacks are called by hand in the
        // order a real load would make them.
        WebViewClient client = shadowOf(standings).getWebViewClient();
        // A page start shows the pull spinner.
        client.onPageStarted(standings, url, null);
        SwipeRefreshLayout pull = main.findViewById(R.id.Chat_SwipeRefreshLayout);
        assertTrue(pull.isRefreshing());
        // Loading a resource injects the theme script; the colour is the one the drawer sends for
        // Football.
        client.onLoadResource(standings, "https://t.flashscore.com/x.js");
        assertTrue(themedWith("#388e3c"));
        client.onPageFinished(standings, url);
        // 1100 ms after the finish: the spinner has stopped, the view is shown, and the last load
        // is a script clicking the my-games icon.
        frames(main, 1100);
        assertFalse(pull.isRefreshing());
        assertEquals(View.VISIBLE, standings.getVisibility());
        assertEquals("javascript:document.querySelector('span.icon.icon-my-games').click();", shadowOf(standings).getLastLoadedUrl());

        // The pull calls WebView.reload, which the shadow counts, and shows the spinner again.
        MainScreenTest.pull(pull);
        assertEquals(1, shadowOf(standings).getReloadInvocations());
        assertTrue(pull.isRefreshing());

        // A load error closes the drawer and locks both drawers shut.
        client.onReceivedError(standings, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        // Closing is animated, so frames are drawn before checking.
        frames(main, 500);
        // isDrawerVisible is false only once the drawer is fully shut, not while it is still
        // sliding.
        assertFalse(drawers.isDrawerVisible(GravityCompat.END));
        // INVISIBLE, not GONE: the standings view keeps its layout space.
        assertEquals(View.INVISIBLE, standings.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(GravityCompat.END));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(GravityCompat.START));
    }

    /** Opens the Oreo menu from its button and taps sub-button n: five on the ring, the first at the top, clockwise. */
    private static void pickOreo(MainActivity main, int n) {
        // The click opens the menu; 1000 ms lets its opening animation finish before touching.
        main.findViewById(R.id.mOreoFabButton).performClick();
        StartTest.idle(1000);
        OreoMenu menu = main.findViewById(R.id.mOreoMenu);
        // n = 1 gives -90°, straight up since screen y grows downward; each further n adds 72°
        // clockwise (n = 2 is -18°). The radius is 40% of the menu's width.
        double angle = Math.toRadians(-90 + 360.0 * (n - 1) / 5), ring = menu.getWidth() * 0.4;
        // Centre plus radius times cos and sin; in a 1000 by 1000 menu, n = 1 gives x = 500, y =
        // 500 - 400 = 100.
        float x = (float) (menu.getWidth() / 2 + ring * Math.cos(angle)), y = (float) (menu.getHeight() / 2 + ring * Math.sin(angle));
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point 50 ms apart reads as a tap; both go to the menu view,
        // which works out the hit sub-button itself.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 1500 ms covers the closing animation and the pick's action.
        StartTest.idle(1500);
    }

    @Test
    public void oreoPicksOpenThePostPageAndShareTheMainPage() {
        MainActivity main = startMain();
        WebView page = main.findViewById(R.id.mViewPager).findViewById(R.id.MainWebView);
        String match = "http://t.flashscore.com/#!/match/abc/";
        // Marks the match page as the current address, and the finish makes the Oreo button
        // appear, so sharing has a page to send.
        shadowOf(page).getWebViewClient().doUpdateVisitedHistory(page, match, false);
        shadowOf(page).getWebViewClient().onPageFinished(page, match);
        StartTest.idle(1000);
        pickOreo(main, 1);
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlHandlerForOreoButton.class.getName(), post.getComponent().getClassName());
        assertEquals("https://m.facebook.com/", post.getStringExtra("PostButton"));
        pickOreo(main, 4);
        Intent forward = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlHandlerForOreoButton.class.getName(), forward.getComponent().getClassName());
        String sharer = forward.getStringExtra("ShareScriptButton");
        assertTrue(sharer.startsWith("https://m.facebook.com/sharer/sharer.php?u="));
        // getQueryParameter decodes u, so the whole address, "#!/" included, must arrive encoded;
        // an unencoded "#" would begin the URI's fragment and cut the value short.
        assertEquals("the sharer reads the whole page address", match, Uri.parse(sharer).getQueryParameter("u"));
    }

    @Test
    public void oreoButtonOpensMenuPickClosesItAndKeyboardHidesButton() {
        MainActivity main = startMain();
        // No Oreo button exists until a page has finished loading.
        assertNull(main.findViewById(R.id.mOreoFabButton));
        WebView page = main.findViewById(R.id.mViewPager).findViewById(R.id.MainWebView);
        // Tab 1's start page finishing is what creates the button.
        shadowOf(page).getWebViewClient().onPageFinished(page, MainActivity.StartUrls[1]);
        StartTest.idle(1000);
        View fab = main.findViewById(R.id.mOreoFabButton);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        StartTest.idle(1000);
        OreoMenu menu = main.findViewById(R.id.mOreoMenu);
        assertTrue(menu.isOpened());
        // Back closes an open Oreo menu and leaves its button shown.
        main.onBackPressed();
        StartTest.idle(1000);
        assertFalse(menu.isOpened());
        assertEquals(View.VISIBLE, fab.getVisibility());

        // Cleared so that get(0) below is the pick's own log line.
        ShadowLog.clear();
        pickOreo(main, 5);
        // Sub-button 5 only logs "5" under this tag, starts nothing and closes the menu.
        assertEquals("5", ShadowLog.getLogsForTag(" - MyAppLog").get(0).msg);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(menu.isOpened());
        assertEquals(View.VISIBLE, fab.getVisibility());

        // The keyboard covers the lower half of the window: the window reaches past its visible frame.
        View decor = main.getWindow().getDecorView();
        // A decor laid out twice its height reaches past its visible frame; the global-layout
        // listener reads that as the keyboard and hides the button within 800 ms.
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() * 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        StartTest.idle(800);
        assertEquals(View.GONE, fab.getVisibility());
    }
}
