/*
 * Builds a circle path from the view size and padding in onSizeChanged, and onDraw clips to that
 * path around the normal ImageView drawing.
 */
package com.tellebex.miniscore.Utility.Personalization.MiniRoundCircleImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its image cut to the largest circle that fits inside the padding.
 */
public class CircularImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int contentWidth = w - getPaddingLeft() - getPaddingRight();
        final int contentHeight = h - getPaddingTop() - getPaddingBottom();
        mClipPath.reset();
        // Example: 200x150 with 10 px padding on every side gives content 180x130, centre 100,75
        // and radius 65.
        mClipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Whatever the image and scale type, only the part inside the circle is drawn.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
