/*
 * Drives MainActivity's settings sheet, the BaseSettings and NotificationSettings preference
 * screens and ListDialogClass under Robolectric. Each is checked by what it leaves behind: the
 * intents it starts, the views still in the hierarchy, the strings stored through SharedPrefs and
 * the services started or stopped. Every test begins from the values initAllSharedPref writes, so
 * checks such as a ticked vibration box rest on those defaults. The private helpers share one
 * pattern: act on a list row, let timed work run with StartTest.idle, then pop the next started
 * intent from the activity's shadow, which is null when nothing was started.
 */
package com.tellebex.miniscore;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellebex.miniscore.ContactTeam.About;
import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.Utility.AppSettings.Settings.ActivitySettings.BaseSettings;
import com.tellebex.miniscore.Utility.AppSettings.Settings.ActivitySettings.NotificationSettings;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.MiniDialogClass.ListDialogClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings sheet, the settings screens and the list choice dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Robolectric's application for the running test; SharedPrefs is built on it so the test reads
     * the same stored values the screens write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefs prefs = new SharedPrefs(app);

    @Before
    public void defaults() {
        // Writes every setting's default before each test, so the screens open in a known state:
        // the vibration box starts ticked and the LED colour reads "Default".
        prefs.initAllSharedPref();
    }

    private static ListView openSheet(Activity main) {
        // clickMenuItem returns false when the toolbar has no item with this id, so the test fails
        // here instead of searching for a sheet that never opened.
        assertTrue(shadowOf(main).clickMenuItem(R.id.more_settings));
        // Hidden until the posted circular reveal shows it.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.BaseFrameLayoutContainer).getVisibility());
        StartTest.idle(700);
        assertEquals(View.VISIBLE, main.findViewById(R.id.BaseFrameLayoutContainer).getVisibility());
        // The sheet's rows sit in a ListView under R.id.mListView; the share sheet and the list
        // dialog reuse that id, so callers look it up right after opening.
        return main.findViewById(R.id.mListView);
    }

    /**
     * Taps one sheet row and reports what it started as one string: the short class name, or the
     * data string when the intent has no component, then a space and the mMultiSource extra. A
     * feedback row yields ".ContactTeam.FeedbackActivity FeedBack"; a row without that extra ends
     * in "null", the text a null String gives when concatenated; a row that started nothing
     * returns null.
     */
    private static String tapRow(Activity main, ListView rows, int row) {
        rows.performItemClick(null, row, row);
        StartTest.idle(600);
        // The sheet's preview title must already be gone, which shows the row's action runs only
        // after the sheet has closed.
        assertNull(main.findViewById(R.id.SettingsPreview_FirstTitle));
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : (next.getComponent() != null ? next.getComponent().getShortClassName()
                : next.getDataString()) + " " + next.getStringExtra("mMultiSource");
    }

    /**
     * Finds the adapter position of the preference with this key by scanning every adapter item,
     * so the result counts all rows before it, not just preferences. An unknown key fails with the
     * key itself as the message.
     */
    private static int row(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) return i;
        }
        throw new AssertionError(key);
    }

    /**
     * Clicks the row for a key on a PreferenceActivity and returns the intent that click started,
     * or null when it started none.
     */
    private static Intent click(Activity settings, String key) {
        ListView list = ((PreferenceActivity) settings).getListView();
        list.performItemClick(null, row(list, key), 0);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsSheetFromToolbarRunsEachRowAfterItCloses() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        StartTest.idle(3000);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ListView rows = openSheet(main);
        // Six rows: positions 0 to 4 are checked below and 5 is left alone.
        assertEquals(6, rows.getAdapter().getCount());

        assertEquals(".Utility.AppSettings.Settings.ActivitySettings.BaseSettings null", tapRow(main, rows, 0));
        // Each tap closes the sheet, so it is reopened before every later row.
        assertEquals(".ContactTeam.FeedbackActivity FeedBack", tapRow(main, openSheet(main), 1));
        assertEquals("market://details?id=com.tellebex.miniscore null", tapRow(main, openSheet(main), 2));
        assertEquals(".ContactTeam.FeedbackActivity BugReport", tapRow(main, openSheet(main), 4));
        // Row 5 (close app) ends with System.exit and is never run here.
        // Share: the share sheet opens once the settings sheet is gone.
        assertNull(tapRow(main, openSheet(main), 3));
        StartTest.idle(700);
        // The share sheet now fills the same mListView id, so its title view shows which list is
        // on screen.
        assertEquals("Choce Your Action", ((TextView) main.findViewById(R.id.mListView_TextView)).getText().toString());
        // A touch above a sheet closes it; so does Back (not the page behind it).
        long t = SystemClock.uptimeMillis();
        // A down event at (100, 20) lands near the top of the window, outside the sheet.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        StartTest.idle(500);
        // Closing removes the container from the hierarchy rather than hiding it, hence a null
        // check instead of a visibility check.
        assertNull(main.findViewById(R.id.BaseFrameLayoutContainer));
        openSheet(main);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartTest.idle(500);
        assertNull(main.findViewById(R.id.BaseFrameLayoutContainer));
        // Back closed only the sheet: nothing was started and the activity is not finishing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void baseSettingsItemsOpenWhatTheirClickSays() {
        // setupActivity takes BaseSettings through create, start and resume, so its preference
        // list exists before rows are clicked.
        Activity settings = Robolectric.setupActivity(BaseSettings.class);
        assertEquals(NotificationSettings.class.getName(), click(settings, "MoreNotificationsPreferenceKey").getComponent().getClassName());
        // The changelog text travels in the mChangeLogView extra; only a fragment of it is
        // checked, so edits elsewhere in the changelog leave the test passing.
        assertTrue(click(settings, "WhatsNewPreferenceKey").getStringExtra("mChangeLogView").contains("MiniScore 1.0"));
        assertEquals("http://app-help.example/", click(settings, "HelpPreferenceKey").getStringExtra("finestwebview.url"));
        assertEquals(settings.getString(R.string.rta_dialog_message), click(settings, "RatePreferenceKey").getStringExtra("RateView"));
        assertEquals("https://m.facebook.com/sample.page", click(settings, "LikeFacebookPreferenceKey").getStringExtra("finestwebview.url"));
        Intent instagram = click(settings, "InstagramPreferenceKey");
        assertEquals("http://instagram.com/_u/sample_account com.instagram.android", instagram.getDataString() + " " + instagram.getPackage());
        // Version starts no activity; it shows a dialog, and after 100 ms of idling a toast
        // appears whose text is checked next.
        assertNull(click(settings, "VersionPreferenceKey"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StartTest.idle(100);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(About.class.getName(), click(settings, "AboutPreferenceKey").getComponent().getClassName());
    }

    @Test
    public void notificationSettingsWriteSwitchesLedSoundAndStopTheServiceOnLeaving() {
        // buildActivity keeps the controller so the test can drive pause, resume and stop by hand
        // later.
        ActivityController<NotificationSettings> controller = Robolectric.buildActivity(NotificationSettings.class).setup();
        NotificationSettings settings = controller.get();
        ListView list = settings.getListView();
        // getChildAt takes the adapter position as a child index, which holds only while every row
        // up to it is on screen and the list is not scrolled.
        AppCompatCheckBox box = list.getChildAt(row(list, "NotificationVibrationKey")).findViewById(android.R.id.checkbox);
        assertTrue(box.isChecked());
        // The tint for the checked state is read straight from the ColorStateList; 0 is returned
        // only when no state in it matches.
        assertEquals(0xFF7C4DFF, box.getSupportButtonTintList().getColorForState(new int[]{android.R.attr.state_checked}, 0));

        // LED colour: the list dialog the row opens saves the pick, shown as the summary on return.
        Intent led = click(settings, "NotificationColorLed");
        assertEquals("NotificationColorLed", led.getStringExtra("NormalListItem"));
        // Robolectric records started activities but never launches them, so the test builds
        // ListDialogClass itself from the intent the row sent.
        Activity dialog = Robolectric.buildActivity(ListDialogClass.class, led).setup().get();
        ListView colours = dialog.findViewById(R.id.mListView);
        assertEquals(11, colours.getAdapter().getCount());
        // Position 2 is stored as the LED colour; its summary reads Blue once the screen comes
        // back.
        colours.performItemClick(null, 2, 2);
        StartTest.idle(700);
        assertTrue(dialog.isFinishing());
        // Pause then resume replays the return from the dialog, which is when the summary is read
        // again from storage.
        controller.pause().resume();
        assertEquals("Blue", settings.findPreference("NotificationColorLed").getSummary());

        click(settings, "NotificationSoundKey");
        // The sound row starts the system ringtone picker for a result; receiveResult then hands a
        // picked URI to the screen the way the picker would.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The picked URI is stored in its string form under the preference's own key.
        assertEquals(tone.toString(), prefs.getMiniPreference("NotificationSoundKey"));

        click(settings, "NotificationVibrationKey");
        // Switches are stored as the strings "true" and "false", not as booleans.
        assertEquals("false", prefs.getMiniPreference("NotificationVibrationKey"));
        click(settings, "NotificationKey");
        assertEquals("false", prefs.getMiniPreference("NotificationKey"));
        // With the master switch off, the four dependent rows are all disabled.
        for (String key : new String[]{"NotificationVibrationKey", "NotificationLedKey", "NotificationColorLed", "NotificationSoundKey"}) {
            assertFalse(key, settings.findPreference(key).isEnabled());
        }

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MiniService.class);
        // Makes the ActivityManager report MiniService as running before the screen is left.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        controller.pause().stop();
        StartTest.idle(200);
        // After a 200 ms idle the service has been stopped and none started, in line with
        // NotificationKey now being "false".
        assertEquals(MiniService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void masterSwitchEnablesTheRestAndStartsTheServiceOnLeaving() {
        // Starting with notifications off, the dependent rows open disabled and the master summary
        // reads Off.
        prefs.setMiniPreference("NotificationKey", "false");
        ActivityController<NotificationSettings> controller = Robolectric.buildActivity(NotificationSettings.class).setup();
        NotificationSettings settings = controller.get();
        assertFalse(settings.findPreference("NotificationSoundKey").isEnabled());
        assertEquals("Off", settings.findPreference("NotificationKey").getSummary());
        click(settings, "NotificationKey");
        assertEquals("true", prefs.getMiniPreference("NotificationKey"));
        assertEquals("On", settings.findPreference("NotificationKey").getSummary());
        assertTrue(settings.findPreference("NotificationSoundKey").isEnabled());
        assertTrue(settings.findPreference("NotificationLedKey").isEnabled());
        controller.pause().stop();
        // The service start is delayed: nothing has started right after stop, only once the 150 ms
        // idle has run.
        assertNull(shadowOf(app).getNextStartedService());
        StartTest.idle(150);
        assertEquals(MiniService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void listDialogSavesUnderItsPreferenceNameAndOutsideTapOnlyCloses() {
        // The NormalListItem extra names which list the dialog shows and which preference it
        // saves.
        Intent browser = new Intent(app, ListDialogClass.class).putExtra("NormalListItem", "BrowserPreference");
        Activity dialog = Robolectric.buildActivity(ListDialogClass.class, browser).setup().get();
        assertEquals("Open links in", ((TextView) dialog.findViewById(R.id.mTitleTextView)).getText().toString());
        ((ListView) dialog.findViewById(R.id.mListView)).performItemClick(null, 1, 1);
        StartTest.idle(700);
        assertTrue(dialog.isFinishing());
        // The dialog was given BrowserPreference but saved under BrowserKey, so the storage key
        // comes from the dialog's own mapping and not straight from the extra.
        assertEquals("External browser", prefs.getMiniPreference("BrowserKey"));

        Intent led = new Intent(app, ListDialogClass.class).putExtra("NormalListItem", "NotificationColorLed");
        dialog = Robolectric.buildActivity(ListDialogClass.class, led).setup().get();
        // A click on the dialog's outer layout closes it after the idle without saving anything;
        // the colour keeps its default.
        dialog.findViewById(R.id.mMainLayoutDialog).performClick();
        StartTest.idle(400);
        assertTrue(dialog.isFinishing());
        assertEquals("Default", prefs.getMiniPreference("NotificationColorLed"));

        Intent noList = new Intent(app, ListDialogClass.class).putExtra("NormalListItem", "LogOutOneKey");
        dialog = Robolectric.buildActivity(ListDialogClass.class, noList).setup().get();
        // A preference key with no list still opens the dialog, with an empty adapter instead of a
        // failure.
        assertEquals("a key without a list", 0, ((ListView) dialog.findViewById(R.id.mListView)).getAdapter().getCount());
    }
}
