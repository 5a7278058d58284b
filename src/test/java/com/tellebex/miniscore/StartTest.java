package com.tellebex.miniscore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellebex.miniscore.Extras.AppIntro.AppIntro;
import com.tellebex.miniscore.Extras.AppIntro.FirstSetupView.FirstSetupClass;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.ActivityHandler;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.SplashScreen;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's routing, the splash, the app intro and the first setup. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String routeFromLauncher() {
        Activity handler = Robolectric.setupActivity(ActivityHandler.class);
        idle(400);
        assertNull(next(handler));
        idle(200);
        assertTrue(handler.isFinishing());
        return next(handler);
    }

    @Test
    public void launcherWritesDefaultsThenShowsSplashOnFreshInstall() {
        assertEquals(SplashScreen.class.getName(), routeFromLauncher());
        assertEquals("true", prefs.getMiniPreference("SplashScreenKey"));
        assertEquals("true", prefs.getMiniPreference("AppIntroPref"));
        assertEquals("true", prefs.getMiniPreference("FirstSetupClass"));
        assertEquals("#388e3c", prefs.getMiniPreference("MainColorKey"));
    }

    @Test
    public void launcherRoutesPastSplashByFirstSetupFlag() {
        prefs.setMiniPreference("SplashScreenKey", "false");
        prefs.setMiniPreference("FirstSetupClass", "true");
        assertEquals(FirstSetupClass.class.getName(), routeFromLauncher());
        prefs.setMiniPreference("FirstSetupClass", "false");
        assertEquals(MainActivity.class.getName(), routeFromLauncher());
    }

    @Test
    public void splashOpensIntroFirstThenFirstSetup() {
        Activity splash = Robolectric.setupActivity(SplashScreen.class);
        idle(800);
        assertEquals(AppIntro.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        prefs.setMiniPreference("AppIntroPref", "false");
        splash = Robolectric.setupActivity(SplashScreen.class);
        idle(800);
        assertEquals(FirstSetupClass.class.getName(), next(splash));
    }

    @Test
    public void introShowsSevenCardsAndFinishOpensFirstSetup() {
        prefs.initAllSharedPref();
        Activity intro = Robolectric.setupActivity(AppIntro.class);
        ViewPager pager = intro.findViewById(R.id.mIntroViewPager);
        assertEquals(7, pager.getAdapter().getCount());
        View finish = intro.findViewById(R.id.mIntroFinishButton);
        assertEquals(View.GONE, finish.getVisibility());
        for (int i = 0; i < 6; i++) {
            intro.findViewById(R.id.mIntroNextButton).performClick();
            idle(500);
        }
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(intro.getString(R.string.Finish_String), ((TextView) finish).getText().toString());
        finish.performClick();
        assertEquals("false", prefs.getMiniPreference("AppIntroPref"));
        idle(300);
        assertEquals(FirstSetupClass.class.getName(), next(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void firstSetupListsOptionsAndStartOpensMain() {
        prefs.initAllSharedPref();
        Activity setup = Robolectric.setupActivity(FirstSetupClass.class);
        ListView list = setup.findViewById(R.id.mFirstSetupListView);
        assertEquals(setup.getResources().getStringArray(R.array.FirstSetupArrayList).length, list.getAdapter().getCount());
        assertEquals(3, list.getAdapter().getCount());
        setup.findViewById(R.id.mStartButton).performClick();
        idle(300);
        assertEquals("false", prefs.getMiniPreference("FirstSetupClass"));
        assertEquals(MainActivity.class.getName(), next(setup));
        assertTrue(setup.isFinishing());
    }
}
