/*
 * A Preference that recolors its title and summary every time its row is bound. It reads the
 * coloring settings fresh on each bind, so a changed setting shows the next time the row is bound.
 */
package com.tellebex.miniscore.Utility.AppSettings.Settings.PreferenceWidgets;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

public class PreferenceCostume extends Preference {

    private SharedPrefs mSharedPref;

    public PreferenceCostume(Context context) {
        super(context);
    }

    public PreferenceCostume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreferenceCostume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        mSharedPref = new SharedPrefs(getContext());
        TextView title = view.findViewById(android.R.id.title);
        TextView summary = view.findViewById(android.R.id.summary);

        // There are three cases. Full coloring with AMOLED gives white text. Full coloring without
        // it uses TextColorKey for both views. Otherwise the title is black and the summary dark
        // gray. AmoledKey is ignored unless FullColoringKey is "true".
        if (mSharedPref.getMiniPreference("FullColoringKey").equals("true")){
            if (mSharedPref.getMiniPreference("AmoledKey").equals("true")){
                title.setTextColor(Color.WHITE);
                summary.setTextColor(Color.WHITE);
            } else {
                // TextColorKey must hold a string that Color.parseColor accepts.
                title.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
                summary.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
            }

        } else {
            title.setTextColor(Color.BLACK);
            summary.setTextColor(Color.DKGRAY);
        }

    }
}
