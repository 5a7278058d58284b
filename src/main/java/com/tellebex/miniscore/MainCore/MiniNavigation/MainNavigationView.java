/*
 * Wires up and styles the main screen's side navigation drawer. NavigationDrawerSetup is the
 * single entry point: it loads the shared preferences, hides the menu's scrollbar, applies colors
 * taken from those preferences, installs the item-tap listener and attaches the hamburger toggle
 * to the toolbar. Each tap closes the drawer after 300 ms and runs the chosen action after 600 ms,
 * both posted on a main-thread Handler. That action switches a tab in MainActivity, opens
 * SportUrlHandler for one sport, opens the settings or About screen, shares the app link, or
 * starts a feedback or email flow.
 */
package com.tellebex.miniscore.MainCore.MiniNavigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.tellebex.miniscore.ContactTeam.About;
import com.tellebex.miniscore.ContactTeam.EasyFeedback;
import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.MiniExternal.SportUrlHandler;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.AppSettings.Settings.ActivitySettings.BaseSettings;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.SharingHelper.ShareCenter;

public class MainNavigationView {

    /**
     * Used for resources, helper construction and the main looper, and cast to Activity and
     * AppCompatActivity further down, so it must be an AppCompatActivity in practice.
     */
    private final Context context;
    /**
     * Gives the listener access to the main tab layout for the Football and Favourites items, and
     * is the host passed to ShareCenter.
     */
    private final MainActivity mMainActivity;
    private final NavigationView mNavigationView;
    private final DrawerLayout mDrawerLayout;

    private final SendToActivityHelper mSendToActivityHelper;
    private final MultiHelperClass mMultiHelperClass;

    /**
     * Not final because it is only created in NavigationDrawerSetup; StyleNavigationView and the
     * toggle tint both read it, so that setup must run before them.
     */
    private SharedPrefs mSharedPref;
    /**
     * Bound to the main looper, so every delayed runnable below runs on the UI thread even if this
     * object was built elsewhere.
     */
    private final Handler mHandler;

    private boolean CallFirstStart = true;
    /**
     * Id of the last tapped drawer item; 0 before any tap, so the first tap always counts as a
     * change.
     */
    private int PreviousSelectedItem = 0;

    /**
     * Only stores the views and builds the helpers; nothing is styled or attached until
     * NavigationDrawerSetup is called with the toolbar.
     */
    public MainNavigationView(MainActivity activity, Context context, NavigationView mNavigationView, DrawerLayout mDrawerLayout) {
        mMainActivity = activity;
        this.context = context;
        this.mNavigationView = mNavigationView;
        this.mDrawerLayout = mDrawerLayout;

        mSendToActivityHelper = new SendToActivityHelper(this.context);
        mMultiHelperClass = new MultiHelperClass(this.context);
        mHandler = new Handler(this.context.getMainLooper());
    }

    /**
     * Order matters here: the preferences object must exist before StyleNavigationView and the
     * toggle tint read the color keys, or both would hit a null reference.
     */
    public void NavigationDrawerSetup(Toolbar mToolbar) {
        mSharedPref = new SharedPrefs(context);
        disableNavigationViewScrollbars(mNavigationView);

        //Set Navigation Theme
        StyleNavigationView(mNavigationView);

        // Returning true from this listener tells NavigationView the tap was handled, so the item
        // is shown as selected; ids with no case below still close the drawer and do nothing else.
        mNavigationView.setNavigationItemSelectedListener(item -> {
            // On a change of item, item 0 of the submenu under top-level item 1 is unchecked
            // before the new item is checked, so that preset entry does not stay highlighted next
            // to the tapped one. Tapping the same item twice skips both calls.
            if (PreviousSelectedItem != item.getItemId()) {
                mNavigationView.getMenu().getItem(1).getSubMenu().getItem(0).setChecked(false);
                item.setChecked(true);
            }
            PreviousSelectedItem = item.getItemId();
            // The drawer closes at 300 ms and every action below fires at 600 ms, so the close
            // animation is already under way before a tab switches or a new screen opens over it.
            Runnable mRunnable = () -> mDrawerLayout.closeDrawer(Gravity.START);
            mHandler.postDelayed(mRunnable, 300);
            switch (item.getItemId()) {
                // Selects tab 1 unless it is already selected, which avoids re-selecting the
                // current tab; tab 1 must exist or getTabAt returns null.
                case R.id.Football: {
                    mHandler.postDelayed(() -> {
                        if (mMainActivity.ReturnTabLayout().getSelectedTabPosition() != 1) {
                            mMainActivity.ReturnTabLayout().getTabAt(1).select();
                        }
                    }, 600);
                    break;
                }
                // Same pattern as Football but for tab 2.
                case R.id.Favourites: {
                    mHandler.postDelayed(() -> {
                        if (mMainActivity.ReturnTabLayout().getSelectedTabPosition() != 2) {
                            mMainActivity.ReturnTabLayout().getTabAt(2).select();
                        }
                    }, 600);
                    break;
                }
                // Each sport case from here on opens SportUrlHandler with the same argument
                // layout: the literal "NormalSize", the sport's live address, "MenuTitle", the
                // localized sport name, "ToolBarColor", a hex color string, then right-push enter
                // and exit animations. Only the address, name and color differ between cases.
                case R.id.Cricket: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/cricket/live", "MenuTitle",
                            context.getString(R.string.Cricket), "ToolBarColor", "#FF6D4C41",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Darts: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/darts/live", "MenuTitle",
                            context.getString(R.string.Darts), "ToolBarColor", "#FF5D4037",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Field_hockey: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/field-hockey/live", "MenuTitle",
                            context.getString(R.string.Field_hockey), "ToolBarColor", "#384559",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Handball: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/handball/live", "MenuTitle",
                            context.getString(R.string.Handball), "ToolBarColor", "#FF78909C",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Hockey: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/hockey/live", "MenuTitle",
                            context.getString(R.string.Hockey), "ToolBarColor", "#FF01579B",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Tennis: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/tennis/live", "MenuTitle",
                            context.getString(R.string.Tennis), "ToolBarColor", "#FF827717",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Basketball: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/basketball/live", "MenuTitle",
                            context.getString(R.string.Basketball), "ToolBarColor", "#FFD32F2F",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Badminton: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/badminton/live", "MenuTitle",
                            context.getString(R.string.Badminton), "ToolBarColor", "#FF9E9E9E",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Beach_soccer: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/beach-soccer/live", "MenuTitle",
                            context.getString(R.string.Beach_soccer), "ToolBarColor", "#3a7c28",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Beach_volleyball: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/beach-volleyball/live", "MenuTitle",
                            context.getString(R.string.Beach_volleyball), "ToolBarColor", "#FFF9A825",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Volleyball: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/volleyball/live", "MenuTitle",
                            context.getString(R.string.Volleyball), "ToolBarColor", "#d0d171",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Table_tennis: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/table-tennis/live", "MenuTitle",
                            context.getString(R.string.Table_tennis), "ToolBarColor", "#A73F24",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Futsal: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/futsal/live", "MenuTitle",
                            context.getString(R.string.Futsal), "ToolBarColor", "#4aac85",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Water_polo: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/water-polo/live", "MenuTitle",
                            context.getString(R.string.Water_polo), "ToolBarColor", "#FF42A5F5",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Bandy: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/bandy/live", "MenuTitle",
                            context.getString(R.string.Bandy), "ToolBarColor", "#ba442e",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Baseball: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/baseball/live", "MenuTitle",
                            context.getString(R.string.Baseball), "ToolBarColor", "#FF388E3C",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Boxing: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/boxing/live", "MenuTitle",
                            context.getString(R.string.Boxing), "ToolBarColor", "#FF880E4F",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Floorball: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/floorball/live", "MenuTitle",
                            context.getString(R.string.Floorball), "ToolBarColor", "#FF90A4AE",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Rugby_League: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/rugby-league/live", "MenuTitle",
                            context.getString(R.string.Rugby_League), "ToolBarColor", "#FF546E7A",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Rugby_Union: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/rugby-union/live", "MenuTitle",
                            context.getString(R.string.Rugby_Union), "ToolBarColor", "#FF424242",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Netball: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/netball/live", "MenuTitle",
                            context.getString(R.string.Netball), "ToolBarColor", "#FFBF360C",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.MMA: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/mma/live", "MenuTitle",
                            context.getString(R.string.MMA), "ToolBarColor", "#c0672f",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Snooker: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/snooker/live", "MenuTitle",
                            context.getString(R.string.Snooker), "ToolBarColor", "#324a2e",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Am_football: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/american-football/live", "MenuTitle",
                            context.getString(R.string.Am_football), "ToolBarColor", "#ad7b4c",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                case R.id.Aussie_rules: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivitySpecialForMenu(SportUrlHandler.class,
                            "NormalSize", "http://t.flashscore.com/#!/aussie-rules/live", "MenuTitle",
                            context.getString(R.string.Aussie_rules), "ToolBarColor", "#a34e54",
                            R.anim.push_in_right_animation, R.anim.push_out_right_animation), 600);
                    break;
                }
                // Opens the settings screen with null extras and the same right-push animations as
                // the sport screens.
                case R.id.mPreference_Item: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivity(BaseSettings.class,
                            null, null, R.anim.push_in_right_animation,
                            R.anim.push_out_right_animation), 600);
                    break;
                }
                // Shares the app link string resource as text; the ShareCenter is built inside the
                // runnable, so it is created fresh on each tap.
                case R.id.mShare_Item: {
                    mHandler.postDelayed(() -> {
                        new ShareCenter(mMainActivity).HandelTextShare(context.getString(R.string.AppLinkUrl));
                    }, 600);
                    break;
                }
                // Starts the feedback builder with system info and the "FeedBack" source id. The
                // cast means context must be an AppCompatActivity, or a ClassCastException is
                // thrown when the runnable runs 600 ms later, not at setup.
                case R.id.mHelp_Item: {
                    mHandler.postDelayed(() -> {
                        new EasyFeedback.Builder(context)
                                .withEmail("contact@example.com")
                                .withSystemInfo()
                                .MultiSourceID("FeedBack")
                                .build()
                                .start((AppCompatActivity) context);
                    }, 600);
                    break;
                }
                // Same feedback flow as the help item with a different address and the same
                // "FeedBack" source id.
                case R.id.mAskGoldFinger_Item: {
                    mHandler.postDelayed(() -> {
                        new EasyFeedback.Builder(context)
                                .withEmail("support@example.com")
                                .withSystemInfo()
                                .MultiSourceID("FeedBack")
                                .build()
                                .start((AppCompatActivity) context);
                    }, 600);
                    break;
                }
                // Same builder, but with the "BugReport" source id, so only that id tells this
                // flow apart from the previous item.
                case R.id.mBugReportItem: {
                    mHandler.postDelayed(() -> {
                        new EasyFeedback.Builder(context)
                                .withEmail("support@example.com")
                                .withSystemInfo()
                                .MultiSourceID("BugReport")
                                .build()
                                .start((AppCompatActivity) context);
                    }, 600);
                    break;
                }
                // Hands off to the helper's email opener with a fixed recipient and subject line
                // instead of the feedback builder.
                case R.id.mTranslate_Item: {
                    mHandler.postDelayed(() -> mMultiHelperClass.OpenEmail("contact@example.com", "Translate Email"), 600);
                    break;
                }
                // Opens About with empty-string extras and upward push animations, the only item
                // that uses the vertical transition.
                case R.id.About_Item: {
                    mHandler.postDelayed(() -> mSendToActivityHelper.OpenActivity(About.class, "", "",
                            R.anim.push_in_up_animation, R.anim.push_out_up_animation), 600);
                    break;
                }
            }

            // Reached for every id, including unmatched ones, so any tap is reported as handled.
            return true;
        });

        // The cast to Activity is a precondition on context; passing the toolbar makes the toggle
        // draw its arrow icon there and open the drawer on tap. The app name is reused for both
        // the open and the close accessibility descriptions.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle((Activity) context, mDrawerLayout,
                mToolbar, R.string.app_name, R.string.app_name) {
            //Called when a drawer has settled in a completely closed state.
            @Override
            public void onDrawerClosed(View view) {
            }

            //Called when a drawer has settled in a completely opened state.
            @Override
            public void onDrawerOpened(View drawerView) {
                // Delegates to the toggle so the arrow drawable still reaches its fully open
                // state.
                super.onDrawerOpened(drawerView);
            }

            // Delegates so the toggle icon keeps morphing between hamburger and arrow as the
            // drawer is dragged.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        //Set the toggle icon color
        actionBarDrawerToggle.getDrawerArrowDrawable().setColorFilter(Color.parseColor(
                mSharedPref.getMiniPreference("TextColorKey")),
                PorterDuff.Mode.MULTIPLY);
        // The toggle only follows drawer movement once it is registered as a listener; syncState
        // then sets the icon to match the drawer's current open or closed state, which matters if
        // the drawer starts open.
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Colors come from the "MainColorKey" preference, so an unparseable stored value makes
     * Color.parseColor throw IllegalArgumentException and setup fails.
     */
    private void StyleNavigationView(NavigationView mNavigationView) {
        mNavigationView.setBackgroundColor(Color.parseColor("#FFFAFAFA"));

        // ColorStateList uses the first state set that matches, so pressed wins over checked. The
        // empty set matches every state and therefore has to stay last as the fallback; moved
        // earlier, it would hide the two entries after it.
        int[][] state = new int[3][];
        state[0] = new int[]{android.R.attr.state_pressed};
        state[1] = new int[]{android.R.attr.state_checked};
        state[2] = new int[]{};   // normal

        // Main color with its alpha channel dropped
        int[] iconcolors = new int[]{

                Color.parseColor(String.format("#%06X", 0xFFFFFF & Color.parseColor(
                        mSharedPref.getMiniPreference("MainColorKey")))),
                Color.parseColor(String.format("#%06X", 0xFFFFFF & Color.parseColor(
                        mSharedPref.getMiniPreference("MainColorKey")))),
                Color.GRAY};

        // Same opaque main color for pressed and checked text, with black for the normal state, in
        // the same order as the state array.
        int[] textcolors = new int[]{
                Color.parseColor(String.format("#%06X", 0xFFFFFF & Color.parseColor(
                        mSharedPref.getMiniPreference("MainColorKey")))),
                Color.parseColor(String.format("#%06X", 0xFFFFFF & Color.parseColor(
                        mSharedPref.getMiniPreference("MainColorKey")))),
                Color.BLACK};

        // Menu.size counts only top-level items, so only those titles are recolored and submenu
        // entries keep the text color list. Each title must be non-null or toString throws.
        for (int i = 0; i < mNavigationView.getMenu().size(); i++) {
            MenuItem menuItem = mNavigationView.getMenu().getItem(i);
            SpannableString span = new SpannableString(mNavigationView.getMenu().getItem(i).getTitle().toString());
            // A foreground span inside the title is drawn over the view's text color, so these
            // top-level titles stay dark gray whatever their pressed or checked state.
            span.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, span.length(), 0);
            menuItem.setTitle(span);
        }

        mNavigationView.setItemIconTintList(new ColorStateList(state, iconcolors));
        mNavigationView.setItemTextColor(new ColorStateList(state, textcolors));
    }

    /**
     * NavigationMenuView is an internal support-library class, which is why the restricted-API
     * lint check is suppressed.
     */
    @SuppressLint("RestrictedApi")
    @SuppressWarnings("all")
    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            // Relies on the first child of NavigationView being its menu list; a different child
            // type would fail the cast with ClassCastException, and a missing child is skipped by
            // the null check.
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                // Only the scrollbar indicator is hidden; the list can still be scrolled.
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

}
