/*
 * A Preference whose row view is reshaped when it is created: it gets a fixed height just under
 * the action bar and a background chosen by the full-coloring setting.
 */
package com.tellebex.miniscore.Utility.AppSettings.Settings.PreferenceWidgets;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

public class PreferenceCardLook extends Preference {

    private SharedPrefs mSharedPref;

    public PreferenceCardLook(Context context) {
        super(context);
    }

    public PreferenceCardLook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //Fixed height below the action bar size and a background depending on full coloring.
    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        mSharedPref = new SharedPrefs(getContext());
        // The height is the helper's action bar size minus 50 pixels. AbsListView layout params
        // are used so the row fits the preference ListView.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, new MultiHelperClass(getContext()).getActionBarSize() - 50));
        // Only the exact string "true" selects the secondary color; any other stored value,
        // including an unset key, falls back to #eeeeee.
        if (mSharedPref.getMiniPreference("FullColoringKey").equals("true")){
            view.setBackgroundColor(Color.parseColor(mSharedPref.getMiniPreference("SecondaryColorKey")));
        } else {
            view.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        return view;

    }
}
