/*
 * Runs the app's main screen: a toolbar, two navigation drawers and a tab bar bound to a view
 * pager whose pages are web-view fragments, plus in-app billing through the Checkout library.
 * onCreate starts billing and an inventory load, then sets the layout, fills preference defaults,
 * looks up views, colors them and wires the pager, tabs and listeners, in that order, because each
 * step reads what the one before set. The selected tab position kept in NavigationCheck drives the
 * toolbar subtitle, which menu item shows and how Back behaves. MainFragmentVar tracks the
 * fragment of the current page for all web-view actions. Other classes reach the activity through
 * its ClassCommunication methods, and two broadcast receivers and an inventory callback feed
 * events back in.
 */
package com.tellebex.miniscore.MainCore.MainPackage.Activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.tellebex.miniscore.Extras.Notification.MiniService;
import com.tellebex.miniscore.Extras.OreoMenuButton.ExecuteOreoMenu;
import com.tellebex.miniscore.Interfaces.ClassCommunication;
import com.tellebex.miniscore.MainCore.MainPackage.Application.App;
import com.tellebex.miniscore.MainCore.MainPackage.Fragment.MainFragment;
import com.tellebex.miniscore.MainCore.MiniExternal.SportUrlHandler;
import com.tellebex.miniscore.MainCore.MiniNavigation.ChatNavigationView;
import com.tellebex.miniscore.MainCore.MiniNavigation.MainNavigationView;
import com.tellebex.miniscore.MainCore.ViewPagerAdapter.MyPageAdapter;
import com.tellebex.miniscore.MainCore.ViewPagerAdapter.SmartFragmentStatePagerAdapter;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.AppSettings.SettingsPreview;
import com.tellebex.miniscore.Utility.Helper.ConsoleLog;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Helper.SoftKeyboardStateHelper;
import com.tellebex.miniscore.Utility.Helper.SpecialConsoleLog;
import com.tellebex.miniscore.Utility.Tools.InternetProblem.NoInternetConnection;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

public class MainActivity extends AppCompatActivity implements ClassCommunication {
    /**
     * Bound to the main looper, so every delayed runnable posted through it, such as the 500 ms
     * fragment lookups and the rate prompt, runs on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Public static groups of drawable ids that other classes can read; this one holds a single
     * star icon.
     */
    public static int[] icon0 = {
            R.drawable.ic_star,
    };

    public static int[] icon1 = {
            R.drawable.ic_football,
            R.drawable.ic_tennis,
            R.drawable.ic_basketball,
            R.drawable.ic_hockey,
            R.drawable.ic_handball,
            R.drawable.ic_baseball,
            R.drawable.ic_cricket,
    };

    public static int[] icon2 = {

            R.drawable.ic_invite_user_vector,
            R.drawable.ic_facebook_vector,
            R.drawable.ic_instagram_vector,
            R.drawable.ic_youtube_vector,
            R.drawable.ic_telegram_vector
    };

    public static int[] icon3 = {
            R.drawable.ic_g_translate_vector,
            R.drawable.ic_share_vector,
            R.drawable.ic_help_vector,
            R.drawable.ic_ask_experiment_vector,
            R.drawable.ic_bug_report_vector,
            R.drawable.ic_settings_more_vector_green,
            R.drawable.ic_info_vector,
    };
    //Fragment
    MainFragment MainFragmentVar;
    //Main CoordinatorLayout
    private CoordinatorLayout MainCoordinatorLayout;
    //App BarLayout
    private AppBarLayout mAppbarLayout;
    //Toolbar
    Toolbar mToolbar;
    //View Pager
    SmartFragmentStatePagerAdapter adapterViewPager;
    /**
     * Found in Load_Views, then given the adapter built in intVariables by setupViewPager; the
     * TabLayout later takes its tabs from it.
     */
    private ViewPager mViewPager;
    //TabLayout
    private TabLayout mTabLayout;
    /**
     * One icon per tab, in tab order. Its length of four sets how many tabs get a custom view, so
     * the adapter must supply at least four pages or getTabAt returns null.
     */
    private final int[] tabIcons = {
            R.drawable.ic_score,
            R.drawable.ic_live_icon_vector,
            R.drawable.ic_star_vector,
            R.drawable.ic_standings_vector,
    };
    //NavigationDrawerLayout
    private DrawerLayout Navigation_DrawerLayout;
    //Main NavigationView
    private NavigationView MainNavigationView;
    //First View MainNavigation View
    private View FirstView_MainNavigationView;
    //MainNavigation View Header
    private TextView First_View_Header_ClientName;
    private ImageView First_View_Header_Profile_ClientImageView;
    //CHAT NAVIGATION VIEW
    private NavigationView ChatNavigationView;
    /**
     * Container inside the chat drawer that ChatNavigationView receives and fills.
     */
    private View ChatNavigationView_InflateView;
    //Main Webview holder
    private WebView WebView_Helper;
    //Menu Items
    MenuItem CalendarMenuItem, TrashMenuItem;
    //Get Selected Day in calendar
    int SelectedDay = 0;
    /**
     * These helpers are built in intVariables, so anything that reads them, such as ColorWidgets,
     * the tab setup or onResume, has to run after it.
     */
    private NoInternetConnection mNoInternetConnection;
    private AnimateView mAnimateView;
    private SharedPrefs sharedPrefs;
    /**
     * Receiver for the MainActivityBase action, registered in intVariables and unregistered in
     * onDestroy only if it was created.
     */
    private MainActivityBroadCast mMainActivityBroadCast;
    //Tab badge views
    TextView Badge_View, Message_Badge_View;
    ImageView Tab_IconView;
    /**
     * Subtitle for tab 0, stored by SportTitle and shown whenever tab 0 is selected; empty until
     * the first call.
     */
    String SportTitle = "";
    int FragmentCheckForBadgeView = 0;
    /**
     * Position of the selected tab. It starts at 1 because tab 1 (Live) is the tab selected on
     * start. It decides which menu item shows, whether SportTitle updates the toolbar, and which
     * route Back takes.
     */
    int NavigationCheck = 1;
    /**
     * Last URL reported through UpdatedUrl. It is returned by GetUpdatedUrl(false), handed to the
     * Oreo menu and checked on Back in the Favourites tab. Empty until the first report.
     */
    private String UpdatedUrl = "";
    //booleans
    private Boolean ListenerActivated = true;
    //Local Broadcast
    private static final String ACTION_STRING_ACTIVITY = "BroadCaseMiniMain";
    //OREO BUTTON
    private ExecuteOreoMenu mOreoExecuteObject;
    /**
     * Layout stub handed to ExecuteOreoMenu. It is looked up only when setOreoButton is called, so
     * it stays null before then.
     */
    private ViewStub mOreoViewStub;
    //MultiPurpose class
    private MultiHelperClass multiHelperClass;
    private Boolean FirstLoadSettingsPreview = true;
    //Urls
    public static final String[] StartUrls = {
            "https://bit.ly/2JM63nm",
            "https://bit.ly/2JLDBWh",
            "https://bit.ly/2JM63nm",
            "https://bit.ly/2LJ7mEr",
            "https://bit.ly/1eQcj8j",
    };

    /**
     * Billing results come back through the activity, so each result is also passed to mCheckout,
     * which handles the request codes of the purchase flows it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Steps run in a fixed order. Billing is set up first, then the layout, then preferences and
     * views, then coloring, the drawers, the pager with its tabs and the tab listener, and last
     * the device start check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turned on before super.onCreate so vector drawables referenced from other resources can
        // be inflated on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        // The callback must exist before reloadInventory, which passes it to the inventory load.
        mInventoryCallback = new InventoryCallback(this);
        // Placeholder taken from an empty product set, so mProduct is not null before the first
        // inventory result replaces it through UpdateProduct.
        mProduct = Inventory.Products.empty().get("inapp");
        // Checkout has to be started before any inventory or purchase request goes through it.
        mCheckout.start();
        reloadInventory();
        // The layout must be set before Load_Views calls findViewById.
        setContentView(R.layout.new_era_main_activity);
        // Runs before ColorWidgets because it writes the default colors that ColorWidgets parses.
        // Color.parseColor throws IllegalArgumentException on an empty string.
        intVariables();
        Load_Views();
        ColorWidgets();

        //Intialize NavigationDrawer
        new MainNavigationView(this, this, MainNavigationView, Navigation_DrawerLayout).NavigationDrawerSetup(mToolbar);

        //Intialize ChatNavigationView
        new ChatNavigationView(this, ChatNavigationView_InflateView, ChatNavigationView, Navigation_DrawerLayout, mToolbar).ChatNavigationDrawer();

        //Intialize View Pager and TabLayout
        ViewPager_and_TabLayout_Int();
        //Call TabLayout Click Listener
        TabLayout_Listener();


        //Device start check
        multiHelperClass.DeviceStartCheck(this, MainCoordinatorLayout);
    }

    /**
     * Builds the helpers and the pager adapter, starts the notification service when its
     * conditions hold, writes default theme colors and registers both receivers.
     */
    private void intVariables() {
        sharedPrefs = new SharedPrefs(this);
        mAnimateView = new AnimateView(this);
        mNoInternetConnection = new NoInternetConnection(this);
        multiHelperClass = new MultiHelperClass(this);
        //View Pager Adapter
        adapterViewPager = new MyPageAdapter(getSupportFragmentManager());

        //CheckServiceRunning
        if (!(sharedPrefs.getMiniPreference("cookie_key").equals("") || sharedPrefs.getMiniPreference("cookie_key").equals("null") || sharedPrefs.getMiniPreference("cookie_key").equals("{}")) &&
                sharedPrefs.getMiniPreference("NotificationKey").equals("true")) {
            // The service starts only when all of these hold: the stored cookie is a real value
            // (not empty, "null" or "{}"), notifications are the string "true", no MiniService is
            // already running, and the internet check passes.
            if (!multiHelperClass.isMyServiceRunning(MiniService.class)) {
                if (multiHelperClass.CheckInternet()) {
                    startService(new Intent(getBaseContext(), MiniService.class));
                }
            }
        }
        //Intialize On Create Preference
        if (sharedPrefs.getMiniPreference("MainColorKey").equals("")) {
            // Each color key gets its default only when it is empty, so a color chosen in the
            // settings survives, and every later parse sees a hex color.
            sharedPrefs.setMiniPreference("MainColorKey", "#388e3c");
        }
        if (sharedPrefs.getMiniPreference("SecondaryColorKey").equals("")) {
            sharedPrefs.setMiniPreference("SecondaryColorKey", "#00600f");
        }
        if (sharedPrefs.getMiniPreference("ColorAccentColorKey").equals("")) {
            sharedPrefs.setMiniPreference("ColorAccentColorKey", "#7C4DFF");
        }
        if (sharedPrefs.getMiniPreference("TextColorKey").equals("")) {
            sharedPrefs.setMiniPreference("TextColorKey", "#ffffff");
        }
        if (sharedPrefs.getMiniPreference("DynamicColorKey").equals("")) {
            sharedPrefs.setMiniPreference("DynamicColorKey", "#388e3c");
        }

        /**
         * Main Activity Broadcast
         */
        mMainActivityBroadCast = new MainActivityBroadCast();
        // Only the custom MainActivityBase action reaches this receiver.
        IntentFilter mMainActivityBroadCast_intentFilter = new IntentFilter();
        mMainActivityBroadCast_intentFilter.addAction("MainActivityBase");
        registerReceiver(mMainActivityBroadCast, mMainActivityBroadCast_intentFilter);

        /**
         * Activity Broadcast
         */
        if (activityReceiver != null) {
            // activityReceiver is a field initializer, so it is already built by the time onCreate
            // runs this. It listens for ACTION_STRING_ACTIVITY broadcasts.
            IntentFilter activityFilter = new IntentFilter(ACTION_STRING_ACTIVITY);
            registerReceiver(activityReceiver, activityFilter);
        }
    }

    //Load Views
    private void Load_Views() {
        // Makes the main container visible before the remaining views are looked up.
        findViewById(R.id.LoadMainView).setVisibility(View.VISIBLE);
        //Main Coordinator Layout
        MainCoordinatorLayout = findViewById(R.id.MainCoordinatorLayout);
        //AppBar Layout
        mAppbarLayout = findViewById(R.id.appBarLayout);
        //Toolbar
        mToolbar = findViewById(R.id.toolbar);
        // The initial title and Live subtitle match tab 1, which ViewPager_and_TabLayout_Int
        // selects. The tab listener rewrites them on every later switch.
        mToolbar.setTitle(getString(R.string.Football));
        mToolbar.setSubtitle("Live");
        // Making the toolbar the action bar is what lets onCreateOptionsMenu place the toolbar
        // menu on it.
        setSupportActionBar(mToolbar);
        //View Pager View
        mViewPager = findViewById(R.id.mViewPager);
        //Tab Layout
        mTabLayout = findViewById(R.id.mTabLayout);
        //Navigation_DrawerLayout
        Navigation_DrawerLayout = findViewById(R.id.Navigation_DrawerLayout);
        //Main NavigationView
        MainNavigationView = findViewById(R.id.MainNavigationView);
        //First View of MainNavigationView
        FirstView_MainNavigationView = findViewById(R.id.FirstView_MainNavigationView);
        //Header of Main NavigationView
        First_View_Header_ClientName = FirstView_MainNavigationView.findViewById(R.id.First_View_Header_ClientName);
        // Both header views are searched inside the first drawer view, not in the whole layout.
        First_View_Header_Profile_ClientImageView = FirstView_MainNavigationView.findViewById(R.id.First_View_Header_Profile_ClientImageView);
        //Chat Navigation View
        ChatNavigationView = findViewById(R.id.ChatNavigationView);
        //Set Up ChatNavigationView
        ChatNavigationView_InflateView = findViewById(R.id.ChatNavigationView_InflateView);
    }

    //Color Views
    @SuppressLint("SetTextI18n")
    private void ColorWidgets() {
        //Change App Bar Layout Color
        mAppbarLayout.setBackgroundColor(Color.TRANSPARENT);
        //Change Coordinator Layout Color
        MainCoordinatorLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        //Change Toolbar Color
        mToolbar.setBackgroundColor(Color.parseColor(sharedPrefs.getMiniPreference("MainColorKey")));
        //Change Main Navigation View First View Color
        FirstView_MainNavigationView.setBackgroundColor(Color.parseColor(sharedPrefs.getMiniPreference("MainColorKey")));
        //Change Main Navigation View First View Client Name Color
        First_View_Header_ClientName.setTextColor(Color.parseColor(sharedPrefs.getMiniPreference("TextColorKey")));
        //Setting Client Name
        First_View_Header_ClientName.setText(getString(R.string.app_name) + "\n" + getString(R.string.Version_Number));
        //Setting Status Bar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status and navigation bar colors exist from Lollipop on. The flag lets the window
            // draw those bars itself, in SecondaryColorKey.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(sharedPrefs.getMiniPreference("SecondaryColorKey")));
            window.setNavigationBarColor(Color.parseColor(sharedPrefs.getMiniPreference("SecondaryColorKey")));
        }
    }

    //View Pager and Tab Layout - Intialize
    private void ViewPager_and_TabLayout_Int() {
        //Set Up View Pager
        setupViewPager();
        //Set Tab Background Color
        mTabLayout.setBackgroundColor(Color.parseColor(sharedPrefs.getMiniPreference("MainColorKey")));
        //Set up TabLayout with View Pager
        mTabLayout.setupWithViewPager(mViewPager);
        // A white indicator 10 pixels high marks the selected tab.
        mTabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        mTabLayout.setSelectedTabIndicatorHeight(10);
        //Setting up Tab Icons
        for (int i = 0; i < tabIcons.length; i++) {
            //Tab Custom Layout
            mTabLayout.getTabAt(i).setCustomView(CostumeTabBadgeView_int(Badge_View, Tab_IconView));
        }
        //Tab Selected
        mTabLayout.getTabAt(0).setIcon(tabIcons[0]);
        // Tab 1 is selected at start, matching NavigationCheck's first value of 1. Its icon is
        // tinted white, the color the listener uses for a selected tab.
        mTabLayout.getTabAt(1).setIcon(tabIcons[1]).select();
        mTabLayout.getTabAt(1).getIcon().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        mTabLayout.getTabAt(2).setIcon(tabIcons[2]);
        mTabLayout.getTabAt(3).setIcon(tabIcons[3]);
        mTabLayout.setSelected(true);

        // The lookup of page 1's fragment waits 500 ms, giving the pager time to create it. Until
        // then MainFragmentVar stays null unless onPageScrolled has already set it.
        mHandler.postDelayed(() -> MainFragmentVar = (MainFragment) adapterViewPager.getRegisteredFragment(1), 500);
        // Only tab 2 keeps a reference to its badge view, which is why BadgeCommunication acts
        // only on that position.
        Message_Badge_View = (TextView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.badge);
    }

    /**
     * One listener keeps the toolbar subtitle, icon tint, badge, menu items and NavigationCheck in
     * step with the selected tab. It also turns a reselect into either a scroll to the top or a
     * return to the tab's start page.
     */
    private void TabLayout_Listener() {
        mTabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Every case sets the same title and only the subtitle differs. Tab 0
                        // shows whatever was last passed to SportTitle.
                        switch (tab.getPosition()) {
                            case 0:
                                mToolbar.setTitle(getString(R.string.Football));
                                mToolbar.setSubtitle(SportTitle);
                                break;
                            case 1:
                                mToolbar.setTitle(getString(R.string.Football));
                                mToolbar.setSubtitle("Live");
                                break;
                            case 2:
                                mToolbar.setTitle(getString(R.string.Football));
                                mToolbar.setSubtitle("Favourites");
                                // The single step back on the Favourites tab waits 500 ms, so the
                                // page change can first point MainFragmentVar at the new page
                                // through onPageScrolled.
                                mHandler.postDelayed(() -> {
                                    if (MainFragmentVar.canGoBack()) {
                                        MainFragmentVar.goBack();
                                    }
                                }, 500);
                                break;
                            case 3:
                                mToolbar.setTitle(getString(R.string.Football));
                                mToolbar.setSubtitle("Standings");
                                break;
                            case 4:
                                mToolbar.setTitle(getString(R.string.Football));
                                mToolbar.setSubtitle("News");
                                break;
                        }
                        // The new tab's icon turns white and onTabUnselected gives the old one the
                        // darker tint, so only one icon looks selected.
                        tab.getIcon().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
                        //Remove Badge View when click the tab
                        if (tab.getPosition() != 0) {
                            // Tab 0 keeps its badge. For other tabs BadgeCommunication hides the
                            // badge, which changes something only on tab 2.
                            BadgeCommunication(false, tab.getPosition(), "");
                        }
                        FragmentCheckForBadgeView = tab.getPosition();
                        //TAG
                        NavigationCheck = tab.getPosition();
                        //Show trash item on Favourites tab, calendar item on the others
                        if (NavigationCheck == 2) {
                            // The menu item fields are filled in onPrepareOptionsMenu, so this
                            // relies on the menu having been prepared before the first tab change.
                            CalendarMenuItem.setEnabled(false).setVisible(false);
                            TrashMenuItem.setEnabled(true).setVisible(true);
                        } else {
                            CalendarMenuItem.setEnabled(true).setVisible(true);
                            TrashMenuItem.setEnabled(false).setVisible(false);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        tab.getIcon().setColorFilter(Color.parseColor("#2B4618"), PorterDuff.Mode.SRC_IN);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        // remove Badge when reselect
                        BadgeCommunication(false, tab.getPosition(), "");
                        // TabLayout Reselection Handler
                        if (MainFragmentVar.WebViewCheckTop() > 500) {
                            // If the page is scrolled more than 500 down, a reselect only scrolls
                            // it back to the top and stays on the current page.
                            MainFragmentVar.ScrollTop(false);
                        } else {
                            // Near the top, a reselect loads the tab's start URL unless the page
                            // is already on it, so a second tap acts as "home". StartUrls is
                            // indexed by tab position.
                            if (!MainFragmentVar.ReturnMainWebViewUrl().equals(StartUrls[tab.getPosition()])) {

                                MainFragmentVar.ReturnMainWebView().loadUrl(StartUrls[tab.getPosition()]);
                            }
                        }
                    }
                });
    }

    //Setup View Pager
    private void setupViewPager() {
        // The offscreen limit of 5 keeps pages up to five positions away alive, which with these
        // tabs means every page, so switching tabs does not rebuild its web view.
        mViewPager.setAdapter(adapterViewPager);
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // MainFragmentVar follows the current item on every scroll callback, so it points
                // at the visible page's fragment. The cast assumes every registered page is a
                // MainFragment.
                MainFragmentVar = (MainFragment) adapterViewPager.getRegisteredFragment(mViewPager.getCurrentItem());
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //IntializeTabBadge
    private View CostumeTabBadgeView_int(TextView Badge_View, ImageView Tab_IconView) {
        // Each call inflates a fresh custom_tab view with its badge hidden and its icon tinted in
        // SecondaryColorKey. TabLayout shows a tab's icon in the custom view's android.R.id.icon,
        // so the later setIcon calls fill that view.
        View Tab_CustomView = getLayoutInflater().inflate(R.layout.custom_tab, null);
        //BadgeView
        Badge_View = Tab_CustomView.findViewById(R.id.badge);
        //IconView
        Tab_IconView = Tab_CustomView.findViewById(android.R.id.icon);
        //Change Icon Color
        Tab_IconView.setColorFilter(Color.parseColor(sharedPrefs.getMiniPreference("SecondaryColorKey")));
        //Set Badge View invisible
        Badge_View.setVisibility(View.GONE);
        return Tab_CustomView;
    }

    /**
     * Builds a standalone tab view. The position must be 0 to 3 because tabIcons has four entries.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tv = v.findViewById(R.id.badge);
        tv.setText(StartUrls[position]);
        ImageView img = v.findViewById(R.id.icon);
        img.setImageResource(tabIcons[position]);
        return v;
    }

    //PrepareOptionMenu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item references are refreshed each time the menu is prepared. The same Favourites
        // rule as in the tab listener decides which of the two items shows.
        CalendarMenuItem = menu.findItem(R.id.calendar_menu_id);
        TrashMenuItem = menu.findItem(R.id.trash_menu_id);
        if (NavigationCheck == 2) {
            CalendarMenuItem.setEnabled(false).setVisible(false);
            TrashMenuItem.setEnabled(true).setVisible(true);
        } else {
            CalendarMenuItem.setEnabled(true).setVisible(true);
            TrashMenuItem.setEnabled(false).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    //Attach ToolbarMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    //Handle Toolbar menu item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The trash item clicks the site's remove-games button inside the current page by injected
        // script. Calendar opens the date picker and more_settings the settings preview. Any other
        // id returns false so other handlers may take it.
        switch (item.getItemId()) {
            case R.id.calendar_menu_id:
                //Pass Calendar Click Call to Method
                this.CalendarClick();
                return true;
            case R.id.trash_menu_id:
                //Get Clear Favorites icon(trash) in Mobile Site
                MainFragmentVar.InjectCostumeUrl(new CallScriptHelper().NormalScriptClick("#options-remove-my-games-btn"));
                return true;
            case R.id.more_settings:
                //Pass More Settings Call to Method
                new SettingsPreview(this).ShowSettingsPreview();
                return true;
        }
        return false;
    }

    //Scroll or Not Scroll Appbar View
    @Override
    public void TurnOnOrOffToolbarScrolling(boolean enableScrolling) {
        //SCROLL APP BAR LAYOUT
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        // Scroll, enter-always and snap let the toolbar scroll away with the content, come back on
        // any upward scroll and settle fully shown or hidden. Flags 0 pin it in place.
        if (enableScrolling) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(0);
        }
        // Setting the params back on the toolbar is what applies the changed flags.
        mToolbar.setLayoutParams(params);
    }

    //Return Shared Preferences - Call from Any Class for Shared Preferences
    @Override
    public SharedPrefs ReturnSharedPrefFromMainActivity() {
        // Falls back to a new SharedPrefs when called before intVariables has built the shared
        // one.
        if (sharedPrefs != null) {
            return sharedPrefs;
        } else {
            return new SharedPrefs(this);
        }
    }

    //Store the updated url and pass it to the Oreo menu
    @Override
    public void UpdatedUrl(String url) {
        // Stored even before the Oreo menu exists, so initOreoButton can hand on the latest URL.
        this.UpdatedUrl = url;
        if (mOreoExecuteObject != null) {
            mOreoExecuteObject.UpdatedUrl(url);
        }
    }

    @Override
    public String GetUpdatedUrl(Boolean MainFragmentBoolean) {
        // true returns the live URL of the current fragment's web view. false returns the last URL
        // reported through UpdatedUrl.
        if (MainFragmentBoolean) {
            //MainFragment
            return MainFragmentVar.ReturnMainWebViewUrl();
        } else {
            //List
            return UpdatedUrl;
        }
    }

    @Override
    public void setBooleanUploadKitkat(Boolean activated) {
        // activityReceiver also sets this to true when it gets MainID 1.
        ListenerActivated = activated;
    }

    @Override
    public Boolean getBooleanUploadKitKat() {
        return ListenerActivated;
    }

    @Override
    public String StockMainUrls(int TabPosition) {
        // TabPosition must be 0 to 4, the range of StartUrls.
        return StartUrls[TabPosition];
    }

    /**
     * Oreo Button
     */
    @Override
    public void setOreoButton() {
        initOreoButton();
    }

    private void initOreoButton() {
        // Each call builds a new ExecuteOreoMenu from the stub, replacing the reference to any
        // previous one.
        mOreoViewStub = findViewById(R.id.mOreoViewStub);
        mOreoExecuteObject = new ExecuteOreoMenu(this, mOreoViewStub);
        // The page's url came before the button: hand it on for the forward pick.
        mOreoExecuteObject.UpdatedUrl(UpdatedUrl);
        mOreoExecuteObject.ShowOreoMenu();
        //Handle KeyboardListener
        Handler KeyboardHandler = new Handler();
        // The keyboard listener is attached after a 500 ms delay, using the floating button the
        // menu returns and watching the coordinator layout.
        KeyboardHandler.postDelayed(() -> new SoftKeyboardStateHelper(this, MainCoordinatorLayout, mOreoExecuteObject.ReturnOreoFloatButton()).KeyboardListener("Null", true), 500);

    }

    @Override
    public ExecuteOreoMenu OreoFabButtonObject() {
        return mOreoExecuteObject;
    }

    @Override
    public TabLayout ReturnTabLayout() {
        return mTabLayout;
    }

    @Override
    public void TabBarAnimation(boolean ShowTab) {
        // Both branches act only when the tab bar is not already in the target state, so repeated
        // calls do not replay the animation.
        if (ShowTab) {
            //SHOW TABLAYOUT
            if (mTabLayout.getVisibility() == View.GONE) {
                // Made visible first so the Landing animation can be seen.
                mTabLayout.setVisibility(View.VISIBLE);
                mAnimateView.YoYo_ShowAnimation(mTabLayout, Techniques.Landing, 500);
                //Check LookFeel Preference
                if (sharedPrefs.getMiniPreference("LookFeelPreference").equals("Bottom")) {
                    // With the Bottom look, the pager fades out and 300 ms later fades back in.
                    // The current fragment's swipe view then gets a bottom margin of the action
                    // bar size minus 30, for example 168 gives 138.
                    mAnimateView.YoYo_ShowAnimation(mViewPager, Techniques.FadeOut, 300);
                    mHandler.postDelayed(() -> {
                        mAnimateView.YoYo_ShowAnimation(mViewPager, Techniques.FadeIn, 300);
                        multiHelperClass.setMargins(MainFragmentVar.ReturnSwipeView(), 0, 0, 0, multiHelperClass.getActionBarSize() - 30);
                    }, 300);
                } else {
                    // With other looks, the pager gets a top margin of the action bar size minus
                    // 30 to clear the shown tabs.
                    multiHelperClass.setMargins(mViewPager, 0, multiHelperClass.getActionBarSize() - 30, 0, 0);
                }
            }
        } else {
            //HIDE TABLAYOUT
            if (mTabLayout.getVisibility() == View.VISIBLE) {
                mAnimateView.YoYo_Animation_With_Listener(mTabLayout, Techniques.TakingOff, 500, View.GONE);
                //Check LookFeel Preference
                if (sharedPrefs.getMiniPreference("LookFeelPreference").equals("Bottom")) {
                    mAnimateView.YoYo_ShowAnimation(mViewPager, Techniques.FadeOut, 300);
                    mHandler.postDelayed(() -> {
                        mAnimateView.YoYo_ShowAnimation(mViewPager, Techniques.FadeIn, 300);
                        // With the Bottom look, after the fade the pager's top margin becomes the
                        // action bar size minus 30.
                        multiHelperClass.setMargins(mViewPager, 0, multiHelperClass.getActionBarSize() - 30, 0, 0);

                    }, 300);
                } else {
                    // With other looks, a hidden tab bar uses minus 65, a smaller top margin: an
                    // action bar size of 168 gives 103 instead of 138.
                    multiHelperClass.setMargins(mViewPager, 0, multiHelperClass.getActionBarSize() - 65, 0, 0);
                }
            }
        }
    }

    @Override
    public void ServiceLocalfile(String value) {
        // The value goes out in a CommunicationAction broadcast under the LocalFile extra only
        // while MiniService runs; otherwise it is dropped.
        if (multiHelperClass.isMyServiceRunning(MiniService.class)) {
            Intent intent = new Intent("CommunicationAction");
            intent.putExtra("LocalFile", value);
            sendBroadcast(intent);
        }
    }

    @Override
    public ViewPager mViewPager() {
        return this.mViewPager;
    }

    @Override
    public void SportTitle(String title) {
        this.SportTitle = title;
        // The toolbar updates at once only while tab 0 is selected. Otherwise the title is kept
        // for the next time tab 0 is selected.
        if (NavigationCheck == 0) {
            mToolbar.setTitle(getString(R.string.Football));
            mToolbar.setSubtitle(SportTitle);
        }
    }

    @Override
    public void EnableSwipeRefresh() {
        // Turns pull-to-refresh back on for whichever fragment MainFragmentVar holds.
        MainFragmentVar.ReturnSwipeView().setEnabled(true);
    }


    /**
     * Goes back by clicking the site's own back button inside the page, not by web-view history.
     */
    @Override
    public void BackClick() {
        //Get Back in Mobile Site by simulating on click action
        MainFragmentVar.InjectCostumeUrl(new CallScriptHelper().NormalScriptClick("#detail-back-btn"));
    }

    //Expand or collapse the AppBarLayout
    @Override
    public void Talk_To_AppBarLayout(boolean state) {
        // The second argument animates the expand or collapse.
        if (state) {
            mAppbarLayout.setExpanded(true, true);

        } else {
            mAppbarLayout.setExpanded(false, true);

        }
    }

    @Override
    public NoInternetConnection mNoInternetConnection() {
        return mNoInternetConnection;
    }

    @Override
    public void BadgeCommunication(Boolean show, int tabPosition, String badgeText) {
        // Any position other than 2 falls through with no effect.
        switch (tabPosition) {
            case 2:
                BadgeShowHideHelper(show, Message_Badge_View, badgeText);
                break;
        }
    }

    //Helper Method to Show and Hide Badge Text View
    private void BadgeShowHideHelper(boolean show, TextView badgeView, String badgeText) {
        // Showing replaces the text. Hiding leaves the old text in place until the next show.
        if (show) {
            //Set Badge Text View visible
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(badgeText);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Reload the sources of the main WebView
     */
    public void ReloadWebView() {
        // Acts on whichever fragment MainFragmentVar currently holds.
        MainFragmentVar.RefreshSources();
    }

    //on pause activity
    @Override
    public void onPause() {
        super.onPause();
    }

    //on resume activity
    @Override
    public void onResume() {
        super.onResume();
        //Rate
        if (sharedPrefs.getMiniPreference("RateDone").equals("false")) {
            // While RateDone is the string "false", RateAppUsage counts resumes. Values 0 to 12
            // are incremented, so from 0 the 13th resume stores 13, and from the 14th resume on
            // each resume posts ScheduleRate 2 s later. A negative count also schedules it.
            if (sharedPrefs.getMiniPreference_LONG("RateAppUsage") >= 0 &&
                    sharedPrefs.getMiniPreference_LONG("RateAppUsage") < 13) {
                sharedPrefs.setMiniPreference_LONG("RateAppUsage", (sharedPrefs.getMiniPreference_LONG("RateAppUsage") + 1));
            } else {
                mHandler.postDelayed(multiHelperClass::ScheduleRate, 2000);
            }
        }
    }

    //on Stop activity
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back Button Used For All Other Fragment in MainActivity
     */
    private void BackButtonOtherFragment() {
        // Tab 4 steps back in the page here, before the checks below.
        switch (NavigationCheck) {
            case 4:
                MainFragmentVar.goBack();
                break;
        }
        if (NavigationCheck == 2) {
            new ConsoleLog("NavigationCheck - " + UpdatedUrl);
            // On Favourites, Back returns to the Live tab when the page has no history or the last
            // reported URL is the favourites list itself. Otherwise it steps back in the page.
            if (!MainFragmentVar.canGoBack() || UpdatedUrl.startsWith("http://t.flashscore.com/#!/football/my-games")) {
                mTabLayout.getTabAt(1).select();
            } else {
                MainFragmentVar.goBack();
            }
        } else {
            // Other tabs step back in the page while they can and only then fall back to the Live
            // tab.
            if (MainFragmentVar.canGoBack()) {
                MainFragmentVar.goBack();
            } else {
                mTabLayout.getTabAt(1).select();
            }
        }
    }

    /**
     * on Back Pressed
     */
    @Override
    public void onBackPressed() {
        // Back handles the first of these that applies: close an open Oreo menu, close an open
        // drawer, hand off to BackButtonOtherFragment on any tab but Live, or handle the Live tab
        // below.
        if (mOreoExecuteObject != null && mOreoExecuteObject.ReturnOreoMenu().isOpened()) {
            mOreoExecuteObject.ReturnOreoMenu().closeMenu();
        } else {
            if (Navigation_DrawerLayout.isDrawerOpen(MainNavigationView) || Navigation_DrawerLayout.isDrawerOpen(ChatNavigationView)) {
                Navigation_DrawerLayout.closeDrawers();
            } else {
                if (NavigationCheck != 1) {
                    BackButtonOtherFragment();
                } else {
                    // On Live with no page history, a page scrolled more than 500 down scrolls to
                    // the top. Otherwise the home screen is started, which leaves this activity in
                    // place instead of finishing it.
                    if (!MainFragmentVar.canGoBack()) {
                        if (MainFragmentVar.WebViewCheckTop() > 500) {
                            MainFragmentVar.ScrollTop(true);
                        } else {
                            //Close App and go back to home screen of android
                            Runtime.getRuntime().gc();
                            // An ACTION_MAIN intent with CATEGORY_HOME opens the launcher.
                            Intent startHomescreen = new Intent(Intent.ACTION_MAIN);
                            startHomescreen.addCategory(Intent.CATEGORY_HOME);
                            startHomescreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(startHomescreen);
                        }
                    } else {
                        MainFragmentVar.goBack();
                    }
                }
            }
        }
    }

    /**
     * Stop billing and unregister receivers on Destroy
     */
    @Override
    public void onDestroy() {
        // Billing stops before super.onDestroy. Then both receivers registered in intVariables are
        // removed, the MainActivityBase one only if it was built.
        mCheckout.stop();
        super.onDestroy();
        //Unregister Broadcast
        unregisterReceiver(activityReceiver);
        if (mMainActivityBroadCast != null) {
            unregisterReceiver(mMainActivityBroadCast);
        }
    }

    private void CalendarClick() {
        // Both calendars start at the current moment. mCal stays as the reference and mProgram
        // moves to the picked date, keeping the time of day.
        Calendar mCal = Calendar.getInstance();
        Calendar mProgram = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog();
        mDatePickerDialog.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
            // Because the time of day matches, the gap is whole days, and rounding absorbs a
            // daylight-saving hour: 71 hours becomes 3 days.
            mProgram.set(year, monthOfYear, dayOfMonth);
            new ConsoleLog("Calculated Day: " + (mProgram.get(Calendar.DAY_OF_YEAR) - mCal.get(Calendar.DAY_OF_YEAR)));
            // SelectedDay is the difference in days between the picked date and today, also across
            // the new year. For example, picking 3 days ahead gives 3 and picking 2 days back gives
            // -2. The picker is limited to today ±7 days.
            SelectedDay = (int) Math.round((mProgram.getTimeInMillis() - mCal.getTimeInMillis()) / 86400000.0);
            //Goto Sport Activity
            mHandler.postDelayed(() -> new SendToActivityHelper(this).OpenActivitySpecialForMenu(SportUrlHandler.class, "NormalSize", "http://t.flashscore.com/#!/football/" + SelectedDay + "/", "MenuTitle", getString(R.string.Football), "ToolBarColor", "#388e3c", R.anim.push_in_right_animation, R.anim.push_out_right_animation), 500);
        });
        // The selectable range runs from 7 days before now to 7 days after.
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, -7);
        minDate.getTime();
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, 7);
        maxDate.getTime();
        mDatePickerDialog.setMaxDate(maxDate);
        mDatePickerDialog.setMinDate(minDate);
        mDatePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        // The accent color is fixed here rather than read from ColorAccentColorKey.
        mDatePickerDialog.setAccentColor(Color.parseColor("#7C4DFF"));
        mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");


    }

    /**
     * Broadcast For This Activity
     */
    private final BroadcastReceiver activityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // getIntExtra returns 0 when MainID is absent, so an intent without it, or with
                // no extras at all, acts as case 0. Values other than 0 and 1 are ignored.
                switch (intent.getIntExtra("MainID", 0)) {
                    case 0:
                        // Switches to tab 0 only when another tab is selected.
                        if (NavigationCheck != 0) {
                            mTabLayout.getTabAt(0).select();
                            // The pager reports its new page only once its scroll has ended.
                            MainFragmentVar = (MainFragment) adapterViewPager.getRegisteredFragment(0);
                        }
                        // Already on tab 0's start page, the page is reloaded. Otherwise it
                        // navigates there.
                        if (MainFragmentVar.ReturnMainWebViewUrl().equals(StartUrls[0])) {
                            ReloadWebView();
                        } else {
                            MainFragmentVar.ReturnMainWebView().loadUrl(StartUrls[0]);
                        }
                        multiHelperClass.ToastLog("Done");
                        break;
                    case 1:
                        // MainID 1 turns on the flag that getBooleanUploadKitKat returns.
                        setBooleanUploadKitkat(true);
                        multiHelperClass.ToastLog("Boolean KitKat True");
                        break;
                }
            }
        }
    };

    /**
     * Receives the MainActivityBase action. onReceive reads the action and takes no further step.
     */
    private class MainActivityBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    }

    /**
     * A static nested class that holds the activity explicitly, so the inventory result reaches
     * that instance.
     */
    private static class InventoryCallback implements Inventory.Callback {

        private final MainActivity mMainActivity;

        public InventoryCallback(MainActivity mMainActivity) {
            this.mMainActivity = mMainActivity;
        }

        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            // Only the "inapp" product of the loaded inventory is used.
            final Inventory.Product product = products.get("inapp");

            if (!product.supported) {
                // billing is not supported, user can't purchase anything
                new SpecialConsoleLog("MainActivityLog", "Billing Not Supported on This Device");
                // The flag is static, so once false it blocks MakePruchase for every MainActivity
                // for the rest of the process.
                isBillingSupported = false;
                return;
            }
            // mProduct must be updated before ConsumeFlow runs, because ConsumeFlow looks
            // purchases up in it.
            mMainActivity.UpdateProduct(product);
            for (int i = 0; i < product.getPurchases().size(); i++) {
                // The state switch only logs. Every purchase, whatever its state, is then passed
                // to ConsumeFlow, which keeps only PURCHASED ones.
                switch (product.getPurchases().get(i).state) {
                    case EXPIRED:
                        new SpecialConsoleLog("MainActivityLog", "EXPIRED Skus - " + product.getPurchases().get(i).sku);
                        new SpecialConsoleLog("MainActivityLog", "EXPIRED orderId - " + product.getPurchases().get(i).orderId);
                        break;
                    case REFUNDED:
                        new SpecialConsoleLog("MainActivityLog", "REFUNDED Skus - " + product.getPurchases().get(i).sku);
                        new SpecialConsoleLog("MainActivityLog", "REFUNDED orderId - " + product.getPurchases().get(i).orderId);
                        break;
                    case CANCELLED:
                        new SpecialConsoleLog("MainActivityLog", "CANCELLED Skus - " + product.getPurchases().get(i).sku);
                        new SpecialConsoleLog("MainActivityLog", "CANCELLED orderId - " + product.getPurchases().get(i).orderId);
                        break;
                    case PURCHASED:
                        new SpecialConsoleLog("MainActivityLog", "PURCHASED Skus - " + product.getPurchases().get(i).sku);
                        new SpecialConsoleLog("MainActivityLog", "PURCHASED orderId - " + product.getPurchases().get(i).orderId);
                        break;
                    default:
                        new SpecialConsoleLog("MainActivityLog", "Deffault Case Skus - " + product.getPurchases().get(i).sku);
                        new SpecialConsoleLog("MainActivityLog", "Deffault Case orderId - " + product.getPurchases().get(i).orderId);
                        break;
                }
                mMainActivity.ConsumeFlow(product.getPurchases().get(i).sku);
            }
            // Logs the id of each SKU the inventory returned.
            for (int i = 0; i < product.getSkus().size(); i++) {
                new SpecialConsoleLog("MainActivityLog", "Skus - " + product.getSkus().get(i).id);

            }
        }
    }

    /**
     * Latest "inapp" product from the inventory, read by ConsumeFlow.
     */
    Inventory.Product mProduct;
    private InventoryCallback mInventoryCallback;

    public void UpdateProduct(Inventory.Product product) {
        mProduct = product;
    }

    public void ConsumeFlow(String sku) {
        final Inventory.Product product = mProduct;
        // Looks for a purchase of that SKU in the PURCHASED state. An expired, refunded or
        // cancelled purchase gives null and is skipped.
        final Purchase purchase = product.getPurchaseInState(product.getSku(sku), Purchase.State.PURCHASED);
        if (purchase != null) {
            ConsumeFunction(purchase);
        }
    }

    /**
     * Shared by all instances. InventoryCallback clears it when billing is unsupported.
     */
    private static boolean isBillingSupported = true;

    /**
     * The two in-app SKU ids whose details reloadInventory requests.
     */
    private static List<String> getInAppSkus() {
        final List<String> skus = new ArrayList<>();
        final String[] arr = new String[]{
                "remove_ads",
                "upgrade_app_id",
        };
        skus.addAll(Arrays.asList(arr));

        return skus;
    }

    /**
     * Created along with the activity from the application's Billing object. It is started in
     * onCreate, stopped in onDestroy and given results in onActivityResult.
     */
    private final ActivityCheckout mCheckout = Checkout.forActivity(this, App.get().getBilling());

    private void MakePruchase(Sku sku) {
        // Purchases start only while billing is marked supported. whenReady holds the request
        // until billing is ready.
        if (isBillingSupported){
            final RequestListener raw = PruchaseRequestListener();
            mCheckout.whenReady(new Checkout.EmptyListener() {
                @Override
                public void onReady(@Nonnull final BillingRequests requests) {
                    // No developer payload is passed. The listener reloads the inventory on
                    // success or error so the new state is picked up.
                    mCheckout.startPurchaseFlow(sku, null, raw);
                }
            });
        }
    }

    private void reloadInventory() {
        // Asks for all purchases and the details of the two in-app SKUs. The result goes to
        // mInventoryCallback.onLoaded.
        final Inventory.Request request = Inventory.Request.create();
        // load purchase info
        request.loadAllPurchases();
        // load SKU details
        request.loadSkus("inapp", getInAppSkus());
        mCheckout.loadInventory(request, mInventoryCallback);
    }

    /**
     * Generic so the same listener fits whatever response type the purchase flow delivers.
     */
    private <T> RequestListener<T> PruchaseRequestListener() {
        return new RequestListener<T>() {

            @Override
            public void onSuccess(@Nonnull T pResponse) {
                new SpecialConsoleLog("MainActivityLog", "\nPruchaseRequestListener onSuccess - " + pResponse);
                // Reloading runs onLoaded again, which passes any new purchase to ConsumeFlow.
                reloadInventory();
            }

            @Override
            public void onError(int pResponse, @Nonnull Exception e) {
                new SpecialConsoleLog("MainActivityLog", "\nPruchaseRequestListener onError Response - " + pResponse + " Exception - " + e.fillInStackTrace());
                reloadInventory();
            }
        };
    }

    private <T> RequestListener<T> ConsumeRequestListener() {
        return new RequestListener<T>() {

            @Override
            public void onSuccess(@Nonnull T pResponse) {
                new SpecialConsoleLog("MainActivityLog", "\nConsumeRequestListener onSuccess - " + pResponse);
                // After a consume, the reload shows the purchase as consumed and again consumes
                // any purchase still PURCHASED.
                reloadInventory();
            }

            @Override
            public void onError(int pResponse, @Nonnull Exception e) {
                new SpecialConsoleLog("MainActivityLog", "\nConsumeRequestListener onError Response - " + pResponse + " Exception - " + e.fillInStackTrace());
                reloadInventory();
            }
        };
    }

    /**
     * Consumes by the purchase's token once billing requests are available. Either outcome reloads
     * the inventory through ConsumeRequestListener.
     */
    private void ConsumeFunction(Purchase purchase) {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull final BillingRequests requests) {
                requests.consume(purchase.token, ConsumeRequestListener());
            }
        });
    }

}
