/*
 * A category header that always draws its title in #7C4DFF. Only on KitKat or older does it also
 * set its background and padding when bound.
 */
package com.tellebex.miniscore.Utility.AppSettings.Settings.PreferenceWidgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

public class PreferenceCostumeCategory extends PreferenceCategory {

    private SharedPrefs mSharedPref;

    public PreferenceCostumeCategory(Context context) {
        super(context);
    }

    public PreferenceCostumeCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCostumeCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        mSharedPref = new SharedPrefs(getContext());
        TextView textView = view.findViewById(android.R.id.title);
        textView.setTextColor(Color.parseColor("#7C4DFF"));
        // On newer releases neither branch changes anything beyond the title color, so the header
        // keeps its default background. On KitKat or older, full coloring uses MainColorKey and
        // otherwise white, and both cases add 10 pixels of padding on every side.
        if (mSharedPref.getMiniPreference("FullColoringKey").equals("true")){
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                view.setBackgroundColor(Color.parseColor(mSharedPref.getMiniPreference("MainColorKey")));
                view.setPadding(10, 10, 10, 10);
            }
        } else {
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                view.setBackgroundColor(Color.WHITE);
                view.setPadding(10, 10, 10, 10);
            }
        }

    }
}
