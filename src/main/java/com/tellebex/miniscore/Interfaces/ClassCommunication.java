/*
 * Callbacks that a hosted fragment uses to reach its host activity. MainFragment casts its context
 * to this type in onAttach. It calls the app bar and toolbar scrolling methods directly and passes
 * the reference on to its web view and chrome clients, so any host of that fragment must implement
 * every method here.
 */
package com.tellebex.miniscore.Interfaces;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.tellebex.miniscore.Extras.OreoMenuButton.ExecuteOreoMenu;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.InternetProblem.NoInternetConnection;

/* Inner Interface Callbacks for Main Activity. */
public interface ClassCommunication {
    void TabBarAnimation(boolean slideUp);
    void TurnOnOrOffToolbarScrolling(boolean enableScrolling);
    /**
     * MainFragment.ScrollTop calls this with true just before it animates the web view back to the
     * top.
     */
    void Talk_To_AppBarLayout(boolean expand);
    void EnableSwipeRefresh();
    String GetUpdatedUrl(Boolean isHomeSport);
    void UpdatedUrl(String url);
    void SportTitle(String SportTitle);
    void setOreoButton();
    void BackClick();
    SharedPrefs ReturnSharedPrefFromMainActivity();
    void setBooleanUploadKitkat(Boolean activated);
    Boolean getBooleanUploadKitKat();
    NoInternetConnection mNoInternetConnection();
    TabLayout ReturnTabLayout();
    ViewPager mViewPager();
    String StockMainUrls(int tabPosition);
    void ServiceLocalfile(String myGamesData);
    ExecuteOreoMenu OreoFabButtonObject();
    void BadgeCommunication(Boolean show, int tabPosition, String badgeText);
}
