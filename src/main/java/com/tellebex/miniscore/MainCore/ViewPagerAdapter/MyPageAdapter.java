/*
 * Gives the main screen's pager a fixed set of four pages. Each page is a new MainFragment built
 * from its position and the matching entry of MainActivity.StartUrls.
 */
package com.tellebex.miniscore.MainCore.ViewPagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.MainCore.MainPackage.Fragment.MainFragment;

/* The pages of the main ViewPager: one MainFragment per tab, each loading its start url. */
public class MyPageAdapter extends SmartFragmentStatePagerAdapter {

    public MyPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    //Number of pages, one for each tab that gets an icon (tabs 0 to 3)
    @Override
    public int getCount() {
        // Fixed at four, so StartUrls is read only at indexes 0 to 3.
        return 4;
    }

    //The fragment of each page
    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; the position also picks its url.
        return MainFragment.newInstance(position, MainActivity.StartUrls[position]);
    }
}
