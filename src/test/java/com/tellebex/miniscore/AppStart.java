/*
 * Follows the chain of activities the app starts from its launcher entry. Each step builds the
 * class named by the next intent, runs the looper, saves a picture of the window and reads the
 * next started intent. The loop stops after eight steps, or when a screen starts nothing even
 * after its known buttons are tapped. tap and save act only on the activity they are given.
 */
package com.tellebex.miniscore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn -B test -Dtest=AppStart). Robolectric, the app's host here, does what Android does: it
 * creates App, starts the launcher activity, lets the clock run, then starts each activity that the app itself
 * starts, saving each screen as target/screens/NN-Name.png. Where a screen waits for the user, it taps the
 * buttons a user would (the intro's Next and Finish, the first setup's Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that declares MAIN and LAUNCHER for this package; with none,
        // get(0) throws and the test fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setClassName fixes the component, so the loop can read the class name from getComponent
        // like any started intent.
        Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int step = 1; next != null && step <= 8; step++) {
            // Loads the class by its name; asSubclass throws if the component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Three seconds of looper time let delayed posted work run before the picture is
            // taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // %02d pads the step, e.g. step 3 of class Main gives 03-Main.png, so the files sort
            // in start order.
            save(activity, new File(screens, String.format("%02d-%s.png", step, type.getSimpleName())));
            System.out.println("Started: " + type.getName());
            // getNextStartedActivity removes the intent it returns, so each started intent is
            // followed once.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // tap skips a button the screen does not have; Next is pressed up to six times,
                // then Finish and Start once each.
                tap(activity, "mIntroNextButton", 6);
                tap(activity, "mIntroFinishButton", 1);
                tap(activity, "mStartButton", 1);
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void tap(Activity activity, String idName, int times) {
        // getIdentifier returns 0 for an unknown name, which leaves view null and skips the loop.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        for (int i = 0; view != null && i < times; i++) {
            view.performClick();
            // One second of looper time after each click lets its posted work finish before the
            // next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080x1920 by hand, and then drawn
        // into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
