/*
 * A RecyclerView that accepts only grid layout managers and fills in grid animation parameters for
 * each child. A GridLayoutAnimationController can then animate items by row and column rather than
 * by list position.
 */
package com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // A null manager also fails this check and throws, so the layout manager can never be
        // cleared.
        if (!(layout instanceof GridLayoutManager)) {
            throw new ClassCastException("You should only use a GridLayoutManager with " +
                    "GridRecyclerView.");
        }
        super.setLayoutManager(layout);
    }

    /**
     * Add ability to animate properly the items of that RecyclerView (Using GridView)
     */
    @Override
    protected void attachLayoutAnimationParameters(View child,
                                                   @NonNull ViewGroup.LayoutParams params,
                                                   int index,
                                                   int count) {

        // Without an adapter, the parent's list-style parameters are used instead.
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // The parameters are created once per child's layout params and reused on later layout
            // passes.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Example: 7 items in 3 columns give rowsCount 3, and 6 items give 2.
            animationParams.rowsCount = (count + columns - 1) / columns;
            animationParams.column = index % columns;
            // The row is shifted by the column, so items start in diagonal waves: with 3 columns,
            // index 4 has column 1 and row 1 + 1 = 2.
            animationParams.row = index / columns + animationParams.column;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

}
