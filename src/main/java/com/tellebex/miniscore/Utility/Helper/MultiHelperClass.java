/*
 * Collects color, drawable, permission, network, link-opening and app-startup helpers around one
 * Context. Several methods cast that Context to Activity, so it should normally be an Activity.
 * Hex strings go through ParseColorString and ShadeColor into tinted drawables and state lists.
 * Theme colors for dialogs, snackbars and the in-app web view are read from SharedPrefs keys such
 * as MainColorKey and TextColorKey. DeviceStartCheck checks permissions, shows the what's-new
 * snackbar, and uses the main-thread handler to chain the update check and then ScheduleRate. The
 * two dialog fields are shared so that CheckUpdateApp can dismiss the progress dialog that
 * PreparingProgressDialog shows.
 */
package com.tellebex.miniscore.Utility.Helper;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.tellebex.miniscore.Extras.MiniSwipeBack.SwipeBackLayout;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.BottomActivityChooserBuilder;
import com.tellebex.miniscore.Utility.Tools.BroadcastReceivers.NougatPlusNetworkChangeListener;
import com.tellebex.miniscore.Utility.Tools.MiniDialogClass.MiniDialog;
import com.tellebex.miniscore.Utility.Tools.MiniProgressWidget.ProgressWheel;
import com.tellebex.miniscore.Utility.Tools.Permissions.PermissionController;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("SameParameterValue")
public class MultiHelperClass {

    /**
     * Cast to Activity by PermissionAllChecker, GetAdaptiveDisplayHeight,
     * SwipeRefreshLayoutDistance, setSwipeBackForActivity and CheckUpdateApp, so those calls throw
     * ClassCastException if the helper was built with a non-Activity Context.
     */
    final Context context;
    final SharedPrefs mSharedPrefs;
    /**
     * Bound to the main looper, so every delayed runnable posted from here runs on the UI thread,
     * where dialogs, snackbars and activities may be touched.
     */
    final Handler mHandler;
    /**
     * Set only by NetworkCheckerNewDevices; it stays null until that method has run.
     */
    private JobScheduler mJobScheduler;
    /**
     * Holds the dialog currently on screen. PreparingProgressDialog stores the progress dialog
     * here, and CheckUpdateApp dismisses it and then replaces the reference with its result
     * dialog.
     */
    AlertDialog mDialogAlert;
    AlertDialog.Builder mDialogBuilder;
    //All Permissions Array
    private final String[] mPermissions = new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    //Helper Class
    public MultiHelperClass(Context context){
        this.context = context;
        mSharedPrefs = new SharedPrefs(context);
        // Using the main looper rather than the caller's thread keeps posted work on the UI thread
        // even when the helper is built off it.
        mHandler = new Handler(Looper.getMainLooper());
    }
    //Toolbar Tools
    public View GetToolbarTitle(Toolbar toolbar){
        // Returns the first TextView child, which is normally the toolbar's title view; the search
        // stops at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View mToolbarChild = toolbar.getChildAt(i);
            if (mToolbarChild instanceof TextView) {
                return mToolbarChild;
            }
        }
        // When no TextView child exists, a fresh detached View is returned instead of null, so
        // callers can set properties on the result without a null check, although nothing visible
        // changes.
        return new View(context);
    }
    public StateListDrawable RoundButtonStyleCostumeColor(String HexColor){
        // Darkens the given color by 15% toward black; for "#FF5436A7" ShadeColor gives
        // 0xFF472E8E, and toHexString turns it into "#ff472e8e", which Color.parseColor reads as
        // AARRGGBB.
        String HexColorChange = "#"+Integer.toHexString(ShadeColor(ParseColorString(HexColor), -0.15));
        StateListDrawable States = new StateListDrawable();
        States.setExitFadeDuration(200);
        // A StateListDrawable uses the first state set that matches, so the pressed entry must be
        // added before the empty set, which matches every state; reversed, the pressed look would
        // never show.
        States.addState(new int[]{android.R.attr.state_pressed}, ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor(HexColorChange)));
        //noinspection SpellCheckingInspection
        States.addState(new int[]{}, ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor(HexColor)));
        return States;
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void NetworkCheckerNewDevices(){
        // The fixed job id 55 means that a second call replaces the pending job rather than adding
        // one. The job runs no sooner than 10 s and no later than 1 h after scheduling, needs any
        // network, and is kept across reboots by setPersisted.
        JobInfo.Builder builder = new JobInfo.Builder(55, new ComponentName(context, NougatPlusNetworkChangeListener.class))
                .setMinimumLatency(10000)
                .setOverrideDeadline(3600000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true);
        // The scheduler is fetched after the builder is ready; if the service lookup returns null,
        // the method silently schedules nothing.
        mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if(mJobScheduler != null){
            mJobScheduler.schedule(builder.build());
        }
    }
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service the ActivityManager
        // reports; Integer.MAX_VALUE removes the list cap.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    public boolean CanDrawOverlays(Context context) {
        // Before API 23 the overlay permission is granted at install time, so no check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        // From API 27 the settings answer is used as is, with no probing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) return Settings.canDrawOverlays(context);
        // On API 23 to 26 a true answer is accepted at once, and a false answer is checked again
        // below by actually adding an overlay.
        if (Settings.canDrawOverlays(context)) return true;
        // Fall back to actually adding and removing an overlay view
        try {
            // The probe adds a 0x0 non-focusable, non-touchable overlay window and removes it at
            // once. If addView throws, for example because the permission is missing, the catch
            // makes the method return false.
            WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) return false;
            //getSystemService might return null
            View viewToAdd = new View(context);
            WindowManager.LayoutParams params;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // API 26 and up require TYPE_APPLICATION_OVERLAY for app overlays; older levels
                // use TYPE_SYSTEM_ALERT.
                params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            }else {
                //noinspection deprecation
                params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            }
            viewToAdd.setLayoutParams(params);
            mgr.addView(viewToAdd, params);
            // The view is removed right after a successful add, so the probe never leaves a window
            // on screen.
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public Bitmap getCircleBitmap(Bitmap bitmap) {
        // Draws an opaque oval that fills the bitmap's bounds, then draws the source with SRC_IN,
        // which keeps source pixels only where the oval is opaque. The corners end up transparent,
        // and a non-square input gives an ellipse. The oval's red color never shows; only its
        // alpha matters.
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The input bitmap is recycled before returning, so callers must not draw or read it
        // afterwards; only the returned copy stays usable.
        bitmap.recycle();
        return output;
    }
    public void ViewColorChanger(final View mView, final String oldcolor, final String newcolor, int duration ) {
        // Both strings go through Color.parseColor, so they must be "#RRGGBB" or "#AARRGGBB" or a
        // color name it knows, or IllegalArgumentException is thrown before anything animates.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor(oldcolor), Color.parseColor(newcolor));
        colorAnimation.setDuration(duration); // milliseconds
        colorAnimation.addUpdateListener(animator -> {
            // Below Lollipop every animation frame sets the final color, so the view jumps
            // straight to newcolor instead of fading.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                mView.setBackgroundColor((int) animator.getAnimatedValue());
            }else {
                mView.setBackgroundColor(Color.parseColor(newcolor));
            }
        });
        colorAnimation.start();
    }
    //Permissions Tools
    public int PermissionAllChecker(){
        // The cast inside the loop needs the Context to be an Activity. Because the array is fixed
        // and non-empty, the result is 1 only when the loop runs past all six permissions without
        // a break.
        int mPermissionEvent = 0;
        for (String permission : mPermissions) {
            // Rationale is checked before grant state because a denied permission is also
            // ungranted. The first permission hitting either branch ends the loop. 0 means a
            // permission is still to be asked (rationale due, or never asked as on a fresh
            // install), and 1 only means every permission is granted.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                new SpecialConsoleLog("PermissionClassCheck", "denied - " + permission);
                mPermissionEvent = 0;
                break;
            }else if(ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                new SpecialConsoleLog("PermissionClassCheck", "set to never ask again - " + permission);
                mPermissionEvent = 0;
                break;
            }else{
                new SpecialConsoleLog("PermissionClassCheck", "allowed- " + permission);
                mPermissionEvent = 1;
            }
        }
        return mPermissionEvent;
    }
    //other Tools
    public void ChangeStatusBarColor(AppCompatActivity activity, int oldcolor, int newcolor, Boolean Animation, int Time){
        // Below Lollipop the method does nothing, because status and navigation bar colors can't
        // be set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            // setStatusBarColor and setNavigationBarColor only take effect while this window flag
            // is set, so it is added before either path runs.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Animation is a boxed Boolean, so passing null throws NullPointerException when it is
            // unboxed here.
            if(Animation) {
                ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), oldcolor, newcolor);
                animator.setDuration(Time);
                // Each frame applies the same interpolated color to both bars, so they change
                // together from oldcolor to newcolor over Time milliseconds.
                animator.addUpdateListener(animation -> {
                    window.setNavigationBarColor((int) animation.getAnimatedValue());
                    window.setStatusBarColor((int) animation.getAnimatedValue());
                });
                animator.start();
            }else {
                window.setNavigationBarColor(newcolor);
                window.setStatusBarColor(newcolor);
            }
        }
    }
    public boolean CheckInternet(){
        return isNetworkAvailable();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection at all. A network that is still connecting
        // also counts as available, so a true result doesn't promise that data can flow yet.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    public boolean isColorDark(int color){
        // Uses the weighted luma formula 0.299R + 0.587G + 0.114B. For #7C4DFF this is 124·0.299 +
        // 77·0.587 + 255·0.114 ≈ 111.3, and darkness ≈ 1 − 111.3/255 ≈ 0.56.
        @SuppressWarnings("UnnecessaryLocalVariable") double darkness = 1-(0.299*Color.red(color) + 0.587*Color.green(color) + 0.114*Color.blue(color))/255;
        // Darkness of 0.4 or more counts as dark, that is, a luma of about 153 or less, so #7C4DFF
        // counts as dark and gets white text in PreparingProgressDialog.
        return !(darkness < 0.4);
    }
    public int ShadeColor(@ColorInt int color, double amount) {
        // Masks off alpha, formats the remaining 24 bits as six hex digits and parses them back,
        // which gives RGB as a long in 0..0xFFFFFF.
        long colorParseLong = Long.parseLong(String.format("#%06X", color & 0x00FFFFFF).substring(1), 16);
        long blendTarget;
        // A negative amount blends toward black (0) and a positive one toward white (255), and the
        // sign is then dropped. Amounts beyond ±1 push channels past the 0..255 range.
        blendTarget = (amount < 0) ? 0 : 255;
        amount = (amount < 0) ? -amount : amount;
        int R = (int) (colorParseLong >> 16);
        int G = (int) (colorParseLong >> 8 & 0x00FF);
        int B = (int) (colorParseLong & 0x0000FF);
        int A = Color.alpha(color);
        // Each channel moves a fraction of its distance to the target. For amount −0.15 and R =
        // 84, round(−12.6) = −13 gives 71; for amount 0.5 and R = 100, round(77.5) = 78 gives 178.
        // Alpha is carried over unchanged.
        final int R2 = (int) (R + Math.round((blendTarget - R) * amount));
        final int G2 = (int) (G + Math.round((blendTarget - G) * amount));
        final int B2 = (int) (B + Math.round((blendTarget - B) * amount));
        return Color.argb(A, R2, G2, B2);
    }
    public int ParseColorString(String colorhex) throws NumberFormatException {
        int alpha, red, green, blue;
        // A leading "#" is optional; the length checks below apply to what is left.
        if(colorhex.startsWith("#")){
            colorhex = colorhex.substring(1);
        }
        // Strings without an alpha part are fully opaque
        if(colorhex.length() == 0){
            alpha = 255;
            red   = 0;
            green = 0;
            blue  = 0;
        }else if(colorhex.length() <= 2){
            alpha = 255;
            red   = 0;
            green = 0;
            blue  = Integer.parseInt(colorhex, 16);
        }else if(colorhex.length() == 3){
            alpha = 255;
            red   = Integer.parseInt(colorhex.substring(0,1), 16);
            green = Integer.parseInt(colorhex.substring(1,2), 16);
            blue  = Integer.parseInt(colorhex.substring(2,3), 16);
        }else if(colorhex.length() == 4){
            alpha = 255;
            red   = 0;
            green = Integer.parseInt(colorhex.substring(0,2), 16);
            blue  = Integer.parseInt(colorhex.substring(2,4), 16);
        }else if(colorhex.length() == 5){
            alpha = 255;
            red   = Integer.parseInt(colorhex.substring(0,1), 16);
            green = Integer.parseInt(colorhex.substring(1,3), 16);
            blue  = Integer.parseInt(colorhex.substring(3,5), 16);
        }else if(colorhex.length() == 6){
            alpha = 255;
            red   = Integer.parseInt(colorhex.substring(0,2), 16);
            green = Integer.parseInt(colorhex.substring(2,4), 16);
            blue  = Integer.parseInt(colorhex.substring(4,6), 16);
        }else if(colorhex.length() == 7){
            alpha = Integer.parseInt(colorhex.substring(0,1), 16);
            red   = Integer.parseInt(colorhex.substring(1,3), 16);
            green = Integer.parseInt(colorhex.substring(3,5), 16);
            blue  = Integer.parseInt(colorhex.substring(5,7), 16);
        }else if(colorhex.length() == 8){
            alpha = Integer.parseInt(colorhex.substring(0,2), 16);
            red   = Integer.parseInt(colorhex.substring(2,4), 16);
            green = Integer.parseInt(colorhex.substring(4,6), 16);
            blue  = Integer.parseInt(colorhex.substring(6,8), 16);
        }else{
            // Nine or more digits take this branch and give -1 for every channel; non-hex
            // characters in any branch throw the declared NumberFormatException from
            // Integer.parseInt.
            alpha = -1;
            red   = -1;
            green = -1;
            blue  = -1;
        }
        return Color.argb(alpha, red, green, blue);
    }
    public Drawable ColorNormalDrawable(int DrawableID ,int color) {
        // Loads the drawable through the deprecated one-argument getDrawable, which still resolves
        // against the context's theme-less resources.
        Drawable Icon = context.getResources().getDrawable(DrawableID);
        // The multiply color has all RGB channels at zero, so each pixel's RGB becomes exactly
        // color. Alpha is untouched, so the shape's outline and transparency survive.
        Icon.setColorFilter(new LightingColorFilter(0xFF000000, color));
        return Icon;
    }
    public StateListDrawable RoundButtonStyle(){
        // The pressed shade is derived from #FF5436A7, a separate base from the #7C4DFF used for
        // the normal state; darkening it by 15% gives "#ff472e8e".
        String HexColorChange = "#"+Integer.toHexString(ShadeColor(ParseColorString("#FF5436A7"), -0.15));
        StateListDrawable States = new StateListDrawable();
        States.setExitFadeDuration(200);
        States.addState(new int[]{android.R.attr.state_pressed}, ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor(HexColorChange)));
        //noinspection SpellCheckingInspection
        States.addState(new int[]{}, ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor("#7C4DFF")));
        return States;
    }
    public int GetAdaptiveDisplayHeight(Double devider){
        // Casts the Context to Activity to reach its window manager, so this fails for a
        // non-Activity Context.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Divides the display height in pixels, for example 1920 / 4.0 = 480. A null divider
        // throws on unboxing, and 0.0 gives Infinity, which intValue turns into Integer.MAX_VALUE.
        double ScreenProportions = size.y/devider;
        return Double.valueOf(ScreenProportions).intValue();
    }
    public int getActionBarSize(){
        // Resolves actionBarSize from the current theme; getDimension returns the default 0 when
        // the theme has no such attribute.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        int actionBarSize = (int) styledAttributes.getDimension(0, 0);
        // Recycling returns the TypedArray to the shared pool, so it must not be read after this
        // line.
        styledAttributes.recycle();
        return actionBarSize;
    }
    public void setMargins (View v, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged without any error.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            marginParams.setMargins(left, top, right, bottom);
            // The new margins only take effect on the next layout pass, which requestLayout
            // schedules.
            v.requestLayout();
        }
    }
    public void SwipeRefreshLayoutDistance(SwipeRefreshLayout swipeRefreshLayout, Double devider){
        // Like GetAdaptiveDisplayHeight, takes screen height over devider and needs an Activity
        // Context.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double ScreenProportions = size.y/devider;
        // The spinner starts at offset 0 and is pulled down to at most height/devider; false means
        // the spinner is not scaled while it moves.
        swipeRefreshLayout.setProgressViewOffset(false,0, Double.valueOf(ScreenProportions).intValue());
    }
    public void ToastLog(String Text){
        Toast.makeText(context, Text, Toast.LENGTH_LONG).show();
    }
    public String extractDigits(String in) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < in.length(); ++i) {
            char c = in.charAt(i);
            // Character.isDigit also accepts non-ASCII digits, so those are kept as they are;
            // "a1b2" gives "12", and a null input throws NullPointerException.
            if (Character.isDigit(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }
    public Drawable ColorIconDrawable(int DrawableID , String HexColor) {
        // Loads the resource as a vector drawable; a null theme means theme attributes inside the
        // vector are not resolved.
        Drawable icon =  VectorDrawableCompat.create(context.getResources(), DrawableID, null );
        // Wrapping lets setTint work on older API levels, where plain drawables have no tint
        // support.
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(icon, Color.parseColor(HexColor));
        return icon;
    }
    public void ChangeColorAnimation(final View mView, int ColorFrom, int ColorTo, int Duration) {
        // Same interpolation as ViewColorChanger, but it takes int colors directly and has no
        // pre-Lollipop branch.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), ColorFrom, ColorTo);
        colorAnimation.setDuration(Duration);
        colorAnimation.addUpdateListener(animator -> mView.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.start();
    }
    public int getDisplayScreenSize(boolean Height){
        int ScreenSize;
        // Uses the resources' display metrics, so the size follows the current orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if(Height){
            ScreenSize = metrics.heightPixels;
        }else {
            ScreenSize = metrics.widthPixels;
        }
        return ScreenSize;
    }
    public Drawable ColorBackButtonToolbar(String HexColor){
        Drawable backArrow;
        // API 23 and up use ContextCompat; older levels fall back to the deprecated
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            backArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_vector);
        } else {
            backArrow = context.getResources().getDrawable(R.drawable.ic_arrow_back_vector);
        }
        // MULTIPLY scales each channel of the arrow by the given color, so a white arrow ends up
        // exactly that color and darker pixels stay darker.
        backArrow.setColorFilter(Color.parseColor(HexColor), PorterDuff.Mode.MULTIPLY);
        return backArrow;
    }
    public void OpenExternalBrowser(String URL, String Title){
        try {
            // Builds the in-app web view themed from the stored preference colors, with JavaScript
            // and geolocation on, cache used before network, and back press not closing it. Only a
            // NullPointerException from this chain leads to the external fallback below; other
            // exceptions, such as a bad color string, propagate to the caller.
            new FinestWebView.Builder(context).titleDefault(Title)
                    .toolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS).statusBarColor(Color.parseColor(mSharedPrefs.getMiniPreference("SecondaryColorKey")))
                    .toolbarColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")))
                    .swipeRefreshColor(Color.parseColor(mSharedPrefs.getMiniPreference("ColorAccentColorKey")))
                    .urlColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey"))).webViewCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
                    .webViewAppCacheEnabled(true).webViewSaveFormData(false).webViewGeolocationEnabled(true)
                    .webViewJavaScriptEnabled(true).webViewMediaPlaybackRequiresUserGesture(true)
                    .iconDefaultColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")))
                    .titleColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey"))).updateTitleFromHtml(true).showMenuFind(true)
                    .iconDisabledColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")))
                    .progressBarColor(Color.parseColor(mSharedPrefs.getMiniPreference("ColorAccentColorKey")))
                    .backPressToClose(false)
                    .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit).show(URL);
        } catch (NullPointerException e){
            try{
                // Fallback: hands the URL to any app that can view it, and if none exists, shows
                // the NoInstalledBrowser toast instead of crashing.
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(URL));
                context.startActivity(openURL);
            }catch(ActivityNotFoundException e2){
                ToastLog(context.getString(R.string.NoInstalledBrowser));
            }
        }
    }
    public void OpenAppPlayStore(String AppPackageName){
        try {
            // Tries the store app's own market scheme first.
            Intent LaunchGplayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppPackageName));
            context.startActivity(LaunchGplayStore);
        } catch (android.content.ActivityNotFoundException anfe) {
            // When no app handles the market scheme, the same listing opens through an http link.
            // That second startActivity has no catch of its own.
            Intent LaunchGplayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AppPackageName));
            context.startActivity(LaunchGplayStore);
        }
    }
    public void OpenAppPlayStoreAccount(){
        try {
            Intent LaunchGplayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Developer"));
            context.startActivity(LaunchGplayStore);
        } catch (android.content.ActivityNotFoundException anfe) {
            // Falls back to the in-app web view with an empty title; updateTitleFromHtml fills the
            // title in from the page.
            OpenExternalBrowser("http://play.google.com/store/search?q=pub:Sample Developer", "");
        }
    }
    public void OpenInstagramAccount(String InstagramID){
        Uri uri = Uri.parse("http://instagram.com/_u/" + InstagramID);
        Intent LaunchInstagram = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage limits the intent to that one app, so ActivityNotFoundException is thrown
        // when it isn't installed, and the catch opens the profile in the in-app web view instead.
        LaunchInstagram.setPackage("com.instagram.android");
        try {
            context.startActivity(LaunchInstagram);
        } catch (ActivityNotFoundException anfe) {
            OpenExternalBrowser("https://instagram.com/" + InstagramID, "");
        }
    }
    public void OpenTwitterAccount(String TwitterID){
        Uri uri = Uri.parse("https://twitter.com/" + TwitterID);
        Intent LaunchTwitter = new Intent(Intent.ACTION_VIEW, uri);
        // Same pattern as the method above: app-specific intent first, in-app web view on
        // ActivityNotFoundException.
        LaunchTwitter.setPackage("com.twitter.android");
        try {
            context.startActivity(LaunchTwitter);
        } catch (ActivityNotFoundException anfe) {
            OpenExternalBrowser("https://twitter.com/" + TwitterID, "");
        }
    }
    public void OpenSnapChatAccount(String SnapchatID){
        Uri uri = Uri.parse("https://snapchat.com/add/" + SnapchatID);
        Intent LaunchSnapChat = new Intent(Intent.ACTION_VIEW, uri);
        // Restricted to one package; if it is missing, the same add link opens in the in-app web
        // view.
        LaunchSnapChat.setPackage("com.snapchat.android");
        try {
            context.startActivity(LaunchSnapChat);
        } catch (ActivityNotFoundException anfe) {
            OpenExternalBrowser("https://snapchat.com/add/" + SnapchatID, "");
        }
    }
    public void OpenLinkedlnAccount(String LinkedID){
        Uri uri = Uri.parse("https://www.linkedin.com/in/" + LinkedID);
        Intent LaunchLinkedin = new Intent(Intent.ACTION_VIEW, uri);
        // Restricted to one package; if it is missing, the profile URL opens in the in-app web
        // view.
        LaunchLinkedin.setPackage("com.linkedin.android");
        try {
            context.startActivity(LaunchLinkedin);
        } catch (ActivityNotFoundException anfe) {
            OpenExternalBrowser("https://www.linkedin.com/in/" + LinkedID, "");
        }
    }
    public void OpenYouTubeChannel(String YouTubeChannelID, boolean CustomChannel){
        try {
            Intent LaunchYoutube = new Intent(Intent.ACTION_VIEW);
            LaunchYoutube.setPackage("com.google.android.youtube");
            // CustomChannel picks the /c/ path for custom names and /channel/ for raw channel ids;
            // the catch below builds the same URL for the web fallback.
            if (CustomChannel){
                LaunchYoutube.setData(Uri.parse("https://www.youtube.com/c/" + YouTubeChannelID));
            }else{
                LaunchYoutube.setData(Uri.parse("https://www.youtube.com/channel/" + YouTubeChannelID));
            }
            context.startActivity(LaunchYoutube);
        } catch (ActivityNotFoundException anfe) {
            if (CustomChannel){
                OpenExternalBrowser("https://www.youtube.com/c/" + YouTubeChannelID, "");
            }else{
                OpenExternalBrowser("https://www.youtube.com/channel/" + YouTubeChannelID, "");
            }
        }
    }
    public void OpenGooglePlusAccount(String GooglePlusID){
        Uri uri = Uri.parse("https://plus.google.com/" + GooglePlusID);
        //We need to tell the App which App should open this link, so I choose Google Plus
        Intent LaunchGooglePlus = new Intent (Intent.ACTION_VIEW, uri);
        LaunchGooglePlus.setPackage("com.google.android.apps.plus");
        try {
            context.startActivity(LaunchGooglePlus);
        } catch (ActivityNotFoundException anfe){
            // Google Plus is not Installed at the Device, so we now open the Link in a Browser Window
            OpenExternalBrowser("https://plus.google.com/" + GooglePlusID, "");
        }
    }
    public void OpenTelegramAccount(String TelegramID){
        Uri uri = Uri.parse("https://t.me/" + TelegramID);
        //We need to tell the App which App should open this link, so I choose Telegram
        Intent LaunchTelegram = new Intent(Intent.ACTION_VIEW, uri);
        // Unlike the other social openers, the fallback here is a plain ACTION_VIEW intent for any
        // app rather than the in-app web view.
        LaunchTelegram.setPackage("com.telegram.messenger");
        try {
            context.startActivity(LaunchTelegram);
        } catch (ActivityNotFoundException anfe){
            //Telegram is not Installed at the Device, so we now open the Link in a Browser Window
            Intent openLink = new Intent(Intent.ACTION_VIEW);
            openLink.setData(Uri.parse("https://t.me/" + TelegramID));
            try{
                context.startActivity(openLink);
            }catch(ActivityNotFoundException e){
                //No Browser Installed
                ToastLog(context.getString(R.string.ErrorMessage));
            }
        }
    }
    public void OpenEmail(String EmailAdress, String MailSubject){
        // ACTION_SENDTO with a mailto URI limits the offered apps to ones that handle mail
        // addresses. The subject travels as an extra, and the chooser sheet lets the user pick the
        // app.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", EmailAdress, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, MailSubject);
        new BottomActivityChooserBuilder(context).withIntent(emailIntent)
                .withTitle(context.getString(R.string.EmailProvider))
                .show();
    }
    public void setSwipeBackForActivity(SwipeBackLayout MySwipe, int Direction, boolean SwipeFromEdge){
        // The direction value is passed through unchanged to SwipeBackLayout, which defines its
        // meaning.
        MySwipe.setDirectionMode(Direction);
        MySwipe.setSwipeFromEdge(SwipeFromEdge);
        MySwipe.setSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged() {
            }
            @Override
            public void onViewSwipeFinished(boolean mFinished) {
                // Only a completed swipe finishes the Activity. overridePendingTransition(0, 0)
                // stops a second exit animation after the swipe has already moved the content
                // away.
                if(mFinished){
                    ((Activity)context).finish();
                    ((Activity)context).overridePendingTransition(0, 0);
                }
            }
        });
    }
    public String getEmojiByUnicode(int unicode){
        // Character.toChars turns code points above 0xFFFF into a surrogate pair, so 0x1F600 gives
        // a two-char String; an invalid code point throws IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }
    public void PrepareProgressBar(ProgressWheel mProgressWheel, String HexColor){
        // Sets the speed and color before spin() starts the animation, so the wheel never shows in
        // its default look.
        mProgressWheel.setSpinSpeed(2f);
        mProgressWheel.setBarColor(Color.parseColor(HexColor));
        mProgressWheel.spin();
    }
    private void PreparingProgressDialog(String Message){
        // The inflated wheel is sized to one sixth of the screen height by one sixth of the width,
        // centered horizontally in a RelativeLayout that becomes the dialog body.
        RelativeLayout MainLayout = new RelativeLayout(context);
        View MainView = LayoutInflater.from(context).inflate(R.layout.mprogressbar_widgets_layout, null);
        //ProgressWheel
        ProgressWheel mProgressWheel = MainView.findViewById(R.id.mProgressbarDefault);
        mProgressWheel.setSpinSpeed(2f);
        mProgressWheel.setBarColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        mProgressWheel.spin();
        mProgressWheel.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams ProgressWheelParams = new RelativeLayout.LayoutParams(getDisplayScreenSize(true)/6, getDisplayScreenSize(false)/6);
        ProgressWheelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        MainLayout.addView(MainView, ProgressWheelParams);
        //Title
        TextView titleTextView = new TextView(context);
        titleTextView.setText(Message);
        titleTextView.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        titleTextView.setPadding(10, 10, 10, 10);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(20);
        mDialogBuilder = new AlertDialog.Builder(context, R.style.MainDialogStyleWhite);
        // In AMOLED mode the title text is always white; otherwise it is white on dark main colors
        // and black on light ones, by isColorDark.
        if(mSharedPrefs.getMiniPreference("AmoledKey").equals("true")){
            titleTextView.setTextColor(Color.WHITE);
        }else {
            if (isColorDark(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")))) {
                titleTextView.setTextColor(Color.WHITE);
            } else {
                titleTextView.setTextColor(Color.BLACK);
            }
        }
        mDialogBuilder.setCustomTitle(titleTextView).setView(MainLayout).create();
        // The dialog from this create() call is the one kept in mDialogAlert and shown;
        // CheckUpdateApp later dismisses it through that field.
        mDialogAlert = mDialogBuilder.create();
        mDialogAlert.show();
    }
    public void CheckUpdateApp(){
        // The progress dialog must be showing, and mDialogAlert set, before the update listener
        // can fire, since both callbacks dismiss mDialogAlert.
        PreparingProgressDialog(context.getString(R.string.checking));
        AppUpdaterUtils appUpdaterUtils = new AppUpdaterUtils(context)
                    .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                    .withListener(new AppUpdaterUtils.UpdateListener() {
                        @Override
                        public void onSuccess(Update update, Boolean isUpdateAvailable) {
                            new ConsoleLog("getLatestVersion - " + update.getLatestVersion());
                            new ConsoleLog("isUpdateAvailable - " + isUpdateAvailable);
                            new ConsoleLog("getUrlToDownload - " + update.getUrlToDownload());
                            // The 500 ms delay on the main handler runs the rest on the UI thread
                            // and keeps the progress dialog visible briefly even on a fast reply.
                            mHandler.postDelayed(() -> {
                                // The progress dialog is dismissed before mDialogAlert is
                                // reassigned; the field is the only reference to it, so
                                // reassigning first would leave it on screen.
                                mDialogAlert.dismiss();
                                mDialogBuilder = new AlertDialog.Builder(context, R.style.MainDialogStyleWhite);
                                if (isUpdateAvailable) {
                                    mDialogBuilder.setTitle(context.getString(R.string.update_available)).setMessage(context.getString(R.string.UpdateMessage) + "\n\n" + context.getString(R.string.version_update) + update.getLatestVersion()).setCancelable(true).setPositiveButton(context.getString(R.string.update_yes), (dialogInterface, which) -> OpenAppPlayStore(context.getString(R.string.AppPackageName))).setNegativeButton(context.getString(R.string.Close), (dialogInterface, which) -> System.gc());
                                    mDialogAlert = mDialogBuilder.create();
                                    mDialogAlert.setCanceledOnTouchOutside(true);
                                    mDialogAlert.setCancelable(true);
                                } else {
                                    mDialogBuilder.setTitle(context.getString(R.string.app_name)).setMessage(context.getString(R.string.update_latest_version)).setCancelable(true).setPositiveButton(context.getString(R.string.Close), (dialogInterface, which) -> {
                                    });
                                    mDialogAlert = mDialogBuilder.create();
                                    mDialogAlert.setCanceledOnTouchOutside(true);
                                    mDialogAlert.setCancelable(true);
                                }
                                // Showing a dialog for an Activity that is finishing would fail,
                                // so the result dialog is shown only while the Activity is alive.
                                if (!((Activity) context).isFinishing()) {
                                    mDialogAlert.show();
                                    // Dialog buttons are only available after show(), so they are
                                    // tinted after the dialog is shown.
                                    mDialogAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(mSharedPrefs.getMiniPreference("ColorAccentColorKey")));
                                    mDialogAlert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(mSharedPrefs.getMiniPreference("ColorAccentColorKey")));
                                }
                            }, 500);
                        }
                        @Override
                        public void onFailed(AppUpdaterError error) {
                            // On failure the progress dialog is closed and a no-connection toast
                            // is shown; no result dialog follows.
                            mDialogAlert.dismiss();
                            ToastLog(context.getString(R.string.Snack_bar_no_connection));
                        }
                    });
            appUpdaterUtils.start();
    }
    public void DeviceStartCheck(AppCompatActivity activity, View view){
        //Request All permission for First Time App Run
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
           // A result of 0 means at least one permission is still due, so the permission screen
           // opens; once every permission is granted, this is skipped.
           if(PermissionAllChecker() == 0 ){
                new SendToActivityHelper(context).OpenActivity(PermissionController.class, "DEFAULT_PERMISSION", "DEFAULT_PERMISSION", R.anim.push_in_right_animation, R.anim.push_out_right_animation);
            }
        }
        // The update check waits 500 ms and runs only if the Activity is not finishing, which
        // avoids attaching a dialog to a closing window.
        mHandler.postDelayed(() -> {
            if (!activity.isFinishing()) {
                // AppUpdater shows its own dialog, and showEvery(3) limits it to every third
                // check.
                AppUpdater appUpdater = new AppUpdater(activity).setDisplay(com.github.javiersantos.appupdater.enums.Display.DIALOG).showEvery(3);
                appUpdater.start();
                if (!activity.isFinishing()) {
                    // ScheduleRate runs 2 s after the update check starts, so a rating prompt
                    // doesn't pop up at the same moment as the update dialog.
                    mHandler.postDelayed(() -> ScheduleRate(), 2000);
                }
            }
        }, 500);
        // WhatsNew runs right away and is not delayed like the update and rating steps.
        WhatsNew(view);
    }
    private void WhatsNew(View view){
        SharedPreferences prefs = context.getSharedPreferences("myapp", Context.MODE_PRIVATE);
        // Stored version code defaults to 0, so on a fresh install any real version code is
        // greater and the snackbar also appears.
        int mPreviousVersionCode = prefs.getInt("version_number", 0);
        int mNewVersionCode = 0;
        try {
            // If the package lookup throws, the new code stays 0, the comparison below fails, and
            // no snackbar is shown.
            mNewVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {}
        // Shows the snackbar once for each version increase; pressing its action opens the change
        // log dialog after 500 ms.
        if (mNewVersionCode > mPreviousVersionCode){
            final Snackbar SnackBar = Snackbar.make(view, context.getString(R.string.UpdatedAppVersion) +" "+ context.getString(R.string.MiniVersionNumber), Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.WhatsNew), view1 -> mHandler.postDelayed(() -> new SendToActivityHelper(context).OpenActivity(MiniDialog.class, "mChangeLogView", context.getString(R.string.change_log_html_string), 0, 0), 500));
            SnackBar.setActionTextColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
            View sbView = SnackBar.getView();
            sbView.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
            TextView tv = sbView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
            SnackBar.show();
            // The new version code is stored right after showing, so the snackbar won't return
            // until the next version; apply writes it asynchronously.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("version_number", mNewVersionCode);
            edit.apply();

        }
    }
    public void ScheduleRate(){
        // Nothing happens once RateDone is anything other than "false".
        if(mSharedPrefs.getMiniPreference("RateDone").equals("false")){
            // Passes when more than RateWaitTime has passed since the last prompt. With a wait of
            // 86,400,000 ms (one day), a RateTime of t0 passes from t0 + 86,400,001 ms on.
            if(mSharedPrefs.getMiniPreference_LONG("RateTime") < System.currentTimeMillis() - mSharedPrefs.getMiniPreference_LONG("RateWaitTime")){
                // At least 11 recorded uses are needed before the rating dialog can appear; below
                // that, only the count is logged.
                if(mSharedPrefs.getMiniPreference_LONG("RateAppUsage")  >= 11){
                    new SendToActivityHelper(context).OpenActivity(MiniDialog.class, "RateView", context.getString(R.string.rta_dialog_message), 0, 0);
                    mSharedPrefs.setMiniPreference_LONG("RateTime", System.currentTimeMillis());
                    // After a prompt, RateTime becomes now, the promote alert moves 1,800,000 ms
                    // (30 minutes) ahead, and the social banner 3,600,000 ms (one hour) ahead.
                    mSharedPrefs.setMiniPreference_LONG("mPromoteAppAlert", System.currentTimeMillis() + 1800000);
                    mSharedPrefs.setMiniPreference_LONG("SocialBannerTime", System.currentTimeMillis() + (60000*60));
                }else{
                    new ConsoleLog("DeviceCheck - RateAppUsage -  "+ mSharedPrefs.getMiniPreference_LONG("RateAppUsage"));
                }
            }else {
                new ConsoleLog("DeviceCheck - RateTime -  "+ convertMillis(mSharedPrefs.getMiniPreference_LONG("RateTime")));
                new ConsoleLog("DeviceCheck - RateWaitTime -  "+ convertMillis(mSharedPrefs.getMiniPreference_LONG("RateWaitTime")));
                new ConsoleLog("DeviceCheck - Time Till Rate -  "+ convertMillis(System.currentTimeMillis() - mSharedPrefs.getMiniPreference_LONG("RateWaitTime")));
            }

        }
    }
    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    private String convertMillis(long milliseconds) {
        // Negative durations throw, so the logged value now − RateWaitTime must not be negative.
        if (milliseconds < 0) { throw new IllegalArgumentException("Duration must be greater than zero!"); }
        // Takes off whole days, then hours, then minutes, and drops leftover milliseconds. For
        // 90,061,000 ms this gives 1 day, 1 hour, 1 minute and 1 second.
        long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
        milliseconds -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        return String.valueOf(days) + " Days " + hours + " Hours " + minutes + " Minutes " + seconds + " Seconds";
    }
    public void InviteFirebaseFriends(final AppCompatActivity activity){
    }
    public int OpposeColor(int ColorToInvert){
        int RGBMAX = 255;
        float[] hsv = new float[3];
        // Red and blue pass through unchanged and green becomes 255 − green before the HSV
        // conversion; for 0xFF102030 green 0x20 becomes 0xDF. HSVToColor returns an opaque color,
        // so the input's alpha is not kept.
        Color.RGBToHSV(Color.red(ColorToInvert), RGBMAX - Color.green(ColorToInvert), Color.blue(ColorToInvert), hsv);
        return Color.HSVToColor(hsv);
    }
}
