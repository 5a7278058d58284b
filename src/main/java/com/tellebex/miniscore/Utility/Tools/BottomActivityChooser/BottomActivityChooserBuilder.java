/*
 * Builds and shows a bottom sheet that lets the user pick an app for an intent. withIntent and
 * withTitle only store values and return the builder, so calls chain. show inflates the sheet
 * layout, asks IntentResolver for the activities matching mIntent and fills a four-column grid
 * through ActivityAdapter. The adapter's click callback copies the stored intent, aims it at the
 * tapped activity, starts it from the same context and dismisses the sheet. The setters should
 * come before show, because show reads the title and the intent when it builds the grid.
 */
package com.tellebex.miniscore.Utility.Tools.BottomActivityChooser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.TextView;

import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.adapter.ActivityAdapter;
import com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.util.IntentResolver;
import com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.widget.GridRecyclerView;

/**
 * Bottom sheet titled as given, with a grid of the apps that can handle the intent. A tap starts
 * the same intent aimed at the chosen activity and closes the sheet. The context must be an
 * Activity, since the sheet is a dialog window.
 */
public class BottomActivityChooserBuilder {
    private final Context mContext;
    private Intent mIntent;
    private String mTitle;

    public BottomActivityChooserBuilder(Context context) {
        mContext = context;
    }

    public BottomActivityChooserBuilder withIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    public BottomActivityChooserBuilder withTitle(String title) {
        mTitle = title;
        return this;
    }

    public void show() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
        // Inflated with no parent; setContentView below gives it to the sheet's window.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chooser_bottom_sheet_layout, null, false);
        TextView mChooserTitle = view.findViewById(R.id.mChooserTitle);
        GridRecyclerView mChooserGrid = view.findViewById(R.id.mChooserGrid);
        mChooserTitle.setText(mTitle);
        // Four columns, so for example 9 matching activities fill three rows, with one cell in the
        // last row.
        mChooserGrid.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Cells fade in row by row.
        mChooserGrid.setLayoutAnimation(new GridLayoutAnimationController(
                AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in), 0.1f, 0.2f));
        mChooserGrid.setAdapter(new ActivityAdapter(mContext, new IntentResolver(mContext).findActivities(mIntent),
                resolveInfo -> {
                    // The copy keeps the caller's intent without a component, so the same builder
                    // can be shown again with the full list.
                    Intent mChosenIntent = new Intent(mIntent);
                    // The package and class name of the tapped entry pin the intent to exactly
                    // that activity, which skips the system's own chooser.
                    mChosenIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name));
                    mContext.startActivity(mChosenIntent);
                    // The sheet is dismissed only after startActivity has been called for the
                    // chosen app.
                    mBottomSheetDialog.dismiss();
                }));
        // The content is set just before show, so the adapter and the layout animation are already
        // in place when the grid first lays out.
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }
}
