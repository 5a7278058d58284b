/*
 * A GridView that, when its height is wrap_content, measures tall enough to show every row at
 * once. This suits a grid placed inside a scrolling parent. Any other height measures as a normal
 * GridView.
 */
package com.tellebex.miniscore.ContactTeam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandedGirdView extends GridView {
    public ExpandedGirdView(Context context) {
        super(context);
    }

    public ExpandedGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpec_custom;
        // MeasureSpec keeps the mode in the top two bits of an int, so the size is shifted right
        // by two to fit the remaining bits. AT_MOST with that size lets the grid take the full
        // height of all its rows.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Let the grid grow to show all its items
            heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST
            );
            super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
        } else {
            // Fixed or match_parent heights pass the parent's spec through, so the grid scrolls as
            // usual.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
