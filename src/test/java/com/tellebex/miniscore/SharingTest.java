/*
 * Checks the bottom-sheet app chooser that MainActivity shows for the drawer's Share and Translate
 * items and for the settings sheet's share rows. Apps are installed into the shadow PackageManager
 * through fakeApp and filter, so the chooser lists exactly those whose filters match the outgoing
 * intent. pickFirstApp checks the sheet now showing, taps its first entry and returns the intent
 * that tap started, which the tests then inspect. fakeApp, filter and pickFirstApp are
 * package-visible statics.
 */
package com.tellebex.miniscore;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.MiniExternal.UrlHandlerForOreoButton;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-chooser sheet behind the drawer's Share and Translate, and the share sheet's two rows. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    private MainActivity main;

    @Before
    public void startMain() {
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        // Resets preferences, starts MainActivity, lets its start-up work run, then clears the
        // intents it started so each test sees only its own.
        prefs.initAllSharedPref();
        main = Robolectric.setupActivity(MainActivity.class);
        StartTest.idle(500);
        shadowOf(main).clearNextStartedActivities();
    }

    /** Installs an app whose one activity takes intents matching the filter. */
    static ComponentName fakeApp(String name, IntentFilter filter) {
        // The name builds both package and activity: "chat" gives package com.example.chat with
        // activity com.example.chat.Main.
        ComponentName app = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is registered before a filter is attached to it; addActivityIfNotPresent
        // leaves an existing entry in place on a repeat call.
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, filter);
        return app;
    }

    static IntentFilter filter(String action, String type) {
        IntentFilter filter = new IntentFilter(action);
        // CATEGORY_DEFAULT is needed because implicit intents passed to startActivity only resolve
        // to activities whose filters declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // A malformed type is an error in the test itself, so it surfaces as an AssertionError
            // and callers need not handle a checked exception.
            throw new AssertionError(e);
        }
        return filter;
    }

    /** The chooser sheet now shown: checks its title and app count, taps the first app, returns what started. */
    static Intent pickFirstApp(Activity activity, String title, int apps) {
        // Relies on the chooser being the most recently created dialog; any dialog shown after it
        // would fail the instanceof check.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        assertEquals(title, ((TextView) sheet.findViewById(R.id.mChooserTitle)).getText().toString());
        RecyclerView grid = sheet.findViewById(R.id.mChooserGrid);
        assertEquals(apps, grid.getAdapter().getItemCount());
        // getChildAt only sees children the RecyclerView has laid out, so time passes before the
        // first one is fetched.
        StartTest.idle(100);
        grid.getChildAt(0).performClick();
        // Tapping an app dismisses the sheet before its intent is read.
        assertTrue(!sheet.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private void drawer(int item) {
        NavigationView drawer = main.findViewById(R.id.MainNavigationView);
        drawer.getMenu().performIdentifierAction(item, 0);
        StartTest.idle(700);
    }

    @Test
    public void drawerShareAndTranslateOpenChoosersThatStartThePickedApp() {
        ComponentName chat = fakeApp("chat", filter(Intent.ACTION_SEND, "text/plain"));
        fakeApp("notes", filter(Intent.ACTION_SEND, "text/*"));
        // mail accepts only SENDTO with a mailto data scheme, so Share leaves it out and it is the
        // one app Translate lists.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        ComponentName mail = fakeApp("mail", mailto);

        drawer(R.id.mShare_Item);
        Intent shared = pickFirstApp(main, "Share with:", 2);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(chat, shared.getComponent());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.AppLinkUrl)));

        drawer(R.id.mTranslate_Item);
        Intent email = pickFirstApp(main, main.getString(R.string.EmailProvider), 1);
        assertEquals(mail, email.getComponent());
        // The recipient is the scheme-specific part of the mailto data URI.
        assertEquals("contact@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("Translate Email", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Opens the settings sheet and taps its row 3 (Share), then taps a row of the two-row share
     * sheet that replaces it. Both lists are found by the same id through the decor view.
     */
    private void shareSheetRow(int row) {
        shadowOf(main).clickMenuItem(R.id.more_settings);
        StartTest.idle(1000);
        ListView settings = main.getWindow().getDecorView().findViewById(R.id.mListView);
        settings.performItemClick(null, 3, 3);
        StartTest.idle(1000);
        ListView share = main.getWindow().getDecorView().findViewById(R.id.mListView);
        assertEquals(2, share.getAdapter().getCount());
        share.performItemClick(null, row, row);
        StartTest.idle(1000);
    }

    @Test
    public void shareSheetRowsOpenFacebookSharePageAndTextShare() {
        ComponentName chat = fakeApp("chat", filter(Intent.ACTION_SEND, "text/plain"));
        String link = main.getString(R.string.AppLinkUrl);

        shareSheetRow(0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlHandlerForOreoButton.class.getName(), page.getComponent().getClassName());
        // Row 0 passes the app link, escaped by Uri.encode, as the u parameter of a sharer URL in
        // the ShareScriptButton extra.
        assertEquals("https://m.facebook.com/sharer/sharer.php?u=" + Uri.encode(link), page.getStringExtra("ShareScriptButton"));

        shareSheetRow(1);
        // Only chat is installed in this test, so the chooser holds one app.
        Intent shared = pickFirstApp(main, "Share with:", 1);
        assertEquals(chat, shared.getComponent());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }
}
