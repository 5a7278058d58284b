/*
 * Builds a four-tab bottom bar over the page shown in a WebViewCore and turns each tab tap into a
 * script that clicks the matching element in that page. NgjyraTab must run before BottomBarSetup
 * for its colors to reach the bar and icons; the icon color is read again whenever a tab loses
 * selection. tabPosition holds the last index reported by the tab listener. Every page click goes
 * through click_item_on_bottom_bar, which picks a script form by Android version.
 */
package com.tellebex.miniscore.Extras.AppBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellebex.miniscore.MainCore.WebViewHelpers.WebViewCore;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;

public class AppbarClass {

    private final Context context;
    private final Activity activity;
    private final WebViewCore webView;
    /**
     * Both colors go through Color.parseColor, so a string it cannot parse, such as one without
     * the leading "#", throws IllegalArgumentException during setup or in the unselect callback.
     */
    private String TabBackgroundColor = "#64DD17";
    private String IconColor = "#1d2c4b";

    public AppbarClass(Context context, Activity activity, WebViewCore webView) {
        this.context = context;
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Stays 0 after setup, because setup selects tab 1 before the listener exists; it changes only
     * on a later user selection.
     */
    public int ReturnTabItemPosition() {
        return tabPosition;
    }

    /**
     * After a 50 ms delay on the main thread, two scripts built by CallScriptHelper run in order:
     * first the calendar button is clicked, then the calendar menu's dataset.visible is checked
     * under the name "CalendarCheck".
     */
    public void CalendariClick() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            webView.loadUrl(new CallScriptHelper().NormalScriptClick("#options-calendar-btn > span"));
            webView.loadUrl(new CallScriptHelper().ScriptOneElementCheckByID("CalendarCheck", "calendar-menu", "dataset.visible"));
        }, 50);
    }

    /**
     * Only stores the colors; nothing already drawn is recolored.
     */
    public void NgjyraTab(String tabColor, String IconColor) {
        TabBackgroundColor = tabColor;
        this.IconColor = IconColor;
    }

    int tabPosition;
    private TabLayout bottom_bar_layout;
    private FrameLayout LayoutBottomBar;

    /**
     * Clicks the page element matching the given selector.
     */
    private void click_item_on_bottom_bar(String selector) {
        // From KitKat on, the element's own click() is called; older versions create and dispatch
        // a bubbling, cancelable HTML click event instead. The selector is spliced between single
        // quotes, so it must not contain one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:document.querySelector('" + selector + "').click();");

        } else {

            String js = "javascript:(function(){l=document.querySelector('" + selector + "');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()";
            webView.loadUrl(js);
        }
    }

    /**
     * Loads url only when the current URL is known, differs from url, and deep linking is allowed;
     * for example, a null current URL always falls through to clicking jsElement.
     */
    private void tab_item_click_and_reclick(String url, String jsElement, boolean allowDeepLinkings) {
        if (webView.getUrl() != null && !webView.getUrl().equals(url) && allowDeepLinkings) {
            webView.loadUrl(url);
        } else
            click_item_on_bottom_bar(jsElement);
    }

    public void BottomBarSetup() {

        // Both views must exist in the activity's layout; a missing id gives null and the next
        // call throws.
        bottom_bar_layout = activity.findViewById(R.id.tabs_bottom_bar);
        LayoutBottomBar = activity.findViewById(R.id.layout_i_tab_bar);
        LayoutBottomBar.setVisibility(View.VISIBLE);

        bottom_bar_layout.setBackgroundColor(Color.parseColor(TabBackgroundColor));

        // This add order fixes indices 0 to 3, which the switch statements and long-press handlers
        // rely on.
        bottom_bar_layout.addTab(bottom_bar_layout.newTab().setIcon(R.drawable.ic_score));
        bottom_bar_layout.addTab(bottom_bar_layout.newTab().setIcon(R.drawable.ic_live_icon_vector));
        bottom_bar_layout.addTab(bottom_bar_layout.newTab().setIcon(R.drawable.ic_star_vector));
        bottom_bar_layout.addTab(bottom_bar_layout.newTab().setIcon(R.drawable.ic_standings_vector));

        for (int i = 0; i < bottom_bar_layout.getTabCount(); i++) {
            Drawable icon = bottom_bar_layout.getTabAt(i).getIcon();
            if (icon != null) {
                // The wrapper may be a new drawable, so it goes back on the tab.
                icon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(icon, Color.parseColor(IconColor));
                bottom_bar_layout.getTabAt(i).setIcon(icon);

            }
        }
        // Runs before the listener is added, so no page click happens, tabPosition is not set and
        // the icon keeps its tint.
        bottom_bar_layout.getTabAt(1).select();
        bottom_bar_layout.setSelected(true);
        Drawable oldDrawable = context.getResources().getDrawable(R.drawable.ic_score);

        // The TabLayout's first child is taken as the strip holding the tab views; the cast fails
        // if it is not a LinearLayout.
        LinearLayout tabStrip = (LinearLayout) bottom_bar_layout.getChildAt(0);
        // Long presses on the tabs are consumed and do nothing
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(0).setOnLongClickListener(view -> {
                boolean beSelected = bottom_bar_layout.getTabAt(0).isSelected();
                return true;
            });
            tabStrip.getChildAt(1).setOnLongClickListener(view -> {
                return true;
            });
            tabStrip.getChildAt(2).setOnLongClickListener(view -> {
                return true;
            });

            tabStrip.getChildAt(3).setOnLongClickListener(view -> {
                return true;
            });
        }

        bottom_bar_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected icons turn white with an SRC_IN filter; onTabUnselected puts IconColor
                // back, so exactly one icon shows white after user taps.
                tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


                tabPosition = tab.getPosition();

                int pos = tab.getPosition();
                // Each of the four positions maps to one page selector; any other position clicks
                // nothing.
                switch (tab.getPosition()) {
                    case 0:

                        click_item_on_bottom_bar("span.icon.icon-matches");

                        break;
                    case 1:
                        click_item_on_bottom_bar("span.icon.icon-live-matches");


                        break;
                    case 2:
                        click_item_on_bottom_bar("span.icon.icon-my-games");


                        break;
                    case 3:
                        click_item_on_bottom_bar("span.icon.icon-statistics");

                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.parseColor(IconColor), PorterDuff.Mode.SRC_IN);
                int pos = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A repeat tap on the current tab sends the same click again, so the page can
                // reopen or refresh that section.
                tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

                int pos = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:

                            click_item_on_bottom_bar("span.icon.icon-matches");



                        break;
                    case 1:
                        click_item_on_bottom_bar("span.icon.icon-live-matches");

                        break;
                    case 2:
                        click_item_on_bottom_bar("span.icon.icon-my-games");

                        break;
                    case 3:

                        click_item_on_bottom_bar("span.icon.icon-statistics");
                        break;

                }
            }
        });
    }
}
