/*
 * Keeps a position-to-fragment map in step with the pager's own fragment lifecycle:
 * instantiateItem adds each fragment the superclass hands back, destroyItem removes it before the
 * superclass tears it down, and getRegisteredFragment only reads the map. Subclasses still supply
 * getItem and getCount, as FragmentStatePagerAdapter requires.
 */
package com.tellebex.miniscore.MainCore.ViewPagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/* FragmentStatePagerAdapter that remembers the live fragment of each position, so the host
* activity can reach the fragment shown in the pager. */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only the fragments the pager has instantiated and not yet destroyed.
     */
    private final SparseArray<Fragment> RegisteredFragments = new SparseArray<>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    //Record the fragment when the pager creates or restores it
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses the fragment it already holds for this position or creates
        // one through getItem, so the map always gets the fragment actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        RegisteredFragments.put(position, fragment);
        return fragment;
    }

    //Drop the fragment when the pager destroys it
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal comes first, so from here on getRegisteredFragment(position) returns null until
        // the pager instantiates that position again.
        RegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position whose fragment the pager has not instantiated yet.
     */
    public Fragment getRegisteredFragment(int position) {
        return RegisteredFragments.get(position);
    }
}
