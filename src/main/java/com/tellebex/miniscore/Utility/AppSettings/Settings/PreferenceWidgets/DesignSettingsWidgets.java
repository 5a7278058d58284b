/*
 * Styles a preference screen from stored theme colors. ColorWidgets paints the action bar, the
 * status and navigation bars, the title and the up arrow. It then builds the checkbox tint lists
 * and installs a scroll listener that restyles checkbox rows with them. The constructor only
 * stores its arguments, so ColorWidgets must be called once the action bar exists, and the tint
 * lists stay null until it runs. ColorIconDrawable stands apart and returns one dark gray tinted
 * vector icon.
 */
package com.tellebex.miniscore.Utility.AppSettings.Settings.PreferenceWidgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

/**
 * All general preference UI design. Toolbar colors and navigation preference
 */

public class DesignSettingsWidgets {

    private final Context mContext;
    private final MultiHelperClass mMultiHelperClass;
    private final SharedPrefs mSharedPref;
    private final ListView mListView;
    private final ActionBar actionBar;
    private ColorStateList EnabledColorStateList;
    private ColorStateList DisabledColorStateList;

    public DesignSettingsWidgets(Context mContext, ListView mListView, ActionBar mActionBar) {
        this.mContext = mContext;
        this.mListView = mListView;
        this.actionBar = mActionBar;
        this.mMultiHelperClass = new MultiHelperClass(mContext);
        this.mSharedPref = new SharedPrefs(mContext);
    }

    public void ColorWidgets() {

        //noinspection ConstantConditions
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // MainColorKey and SecondaryColorKey must hold strings that Color.parseColor accepts, such
        // as the defaults SharedPrefs.initAllSharedPref seeds; anything else throws
        // IllegalArgumentException.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(mSharedPref.getMiniPreference("MainColorKey")));
        actionBar.setBackgroundDrawable(colorDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires mContext to be an Activity, and the flag lets the window draw the
            // bar colors set next.
            Window window = ((Activity) mContext).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(mSharedPref.getMiniPreference("SecondaryColorKey")));
            window.setNavigationBarColor(Color.parseColor(mSharedPref.getMiniPreference("SecondaryColorKey")));
        }

        // The span makes the whole title white, whatever color the theme gives it.
        Spannable text = new SpannableString(actionBar.getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(text);
        actionBar.setHomeAsUpIndicator(mMultiHelperClass.ColorIconDrawable(R.drawable.ic_arrow_back_vector, "#ffffff"));

        // The checked state picks the second color: unchecked boxes draw black and checked ones
        // draw #7C4DFF.
        EnabledColorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                new int[]{Color.BLACK, Color.parseColor("#7C4DFF")});

        DisabledColorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                new int[]{Color.GRAY, Color.GRAY});

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Rows are recycled while scrolling, so every visible child is restyled on each
                // call. The bound is inclusive: with positions 3 to 7 visible, i runs from 0 to 4
                // over five children.
                for (int i = 0; i <= mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition(); i++) {
                    View child = mListView.getChildAt(i);
                    AppCompatCheckBox mCheckBox = child.findViewById(android.R.id.checkbox);

                    if (mCheckBox != null && mCheckBox.getVisibility() == View.VISIBLE) {
                        TextView title = child.findViewById(android.R.id.title);
                        TextView summary = child.findViewById(android.R.id.summary);

                        // The title's enabled state stands for the whole row and picks both the
                        // text colors here and the tint list below.
                        if (title.isEnabled()) {
                            title.setTextColor(Color.BLACK);
                            summary.setTextColor(Color.DKGRAY);
                        } else {
                            title.setTextColor(Color.GRAY);
                            summary.setTextColor(Color.GRAY);
                        }

                        if (title.isEnabled()) {
                            mCheckBox.setSupportButtonTintList(EnabledColorStateList);
                        } else {
                            mCheckBox.setSupportButtonTintList(DisabledColorStateList);
                        }
                        // A focusable or clickable child in a ListView row takes its touches, so
                        // these calls leave the click to the row itself.
                        mCheckBox.setFocusable(false);
                        mCheckBox.setClickable(false);
                        mCheckBox.setFocusableInTouchMode(false);
                        mCheckBox.clearFocus();
                    }
                }
            }
        });

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mListView.setPadding(0, 0, 0, 0);
        }
        // Reads the theme's selectableItemBackground resource id for the row selector. The
        // TypedArray is recycled as soon as the id is read, and 0 comes back if the attribute is
        // missing.
        int[] attr = new int[]{R.attr.selectableItemBackground};
        TypedArray styled = mContext.obtainStyledAttributes(attr);
        int resourceId = styled.getResourceId(0, 0);
        styled.recycle();
        mListView.setSelector(resourceId);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setDivider(null);

    }

    /**
     * Builds and tints every icon in icons_res but returns only the one at returnIcon, which must
     * lie between 0 and icons_res.length - 1. DrawableCompat.wrap lets setTint work on older
     * releases too.
     */
    public Drawable ColorIconDrawable(int[] icons_res, int returnIcon) {
        Drawable[] icons = new Drawable[icons_res.length];
        for (int i = 0; i < icons_res.length; i++) {
            icons[i] = VectorDrawableCompat.create(mContext.getResources(), icons_res[i], null);
            icons[i] = DrawableCompat.wrap(icons[i]);
            DrawableCompat.setTint(icons[i], Color.DKGRAY);
        }
        return icons[returnIcon];
    }
}
