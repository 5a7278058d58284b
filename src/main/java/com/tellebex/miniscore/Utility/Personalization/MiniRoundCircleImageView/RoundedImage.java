/*
 * Clips the drawn image to a rounded rectangle. onSizeChanged rebuilds a single path from the view
 * size minus padding, and onDraw clips the canvas to that path while the image is drawn, so the
 * corners follow size and padding changes.
 */
package com.tellebex.miniscore.Utility.Personalization.MiniRoundCircleImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its image inside a rectangle with rounded corners of 8dp.
 */
public class RoundedImage extends AppCompatImageView {

    private final Path mClipPath = new Path();
    /**
     * Radius in pixels, worked out once: 8dp times screen density, e.g. 8 * 2.0 = 16px at density
     * 2.
     */
    private final float mCornerRadius;

    public RoundedImage(Context context) {
        this(context, null);
    }

    public RoundedImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerRadius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first so a resize replaces the old outline rather than adding a second rectangle
        // to the same path.
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom()),
                mCornerRadius, mCornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corners outside the rounded rectangle are left undrawn.
        canvas.save();
        // The clip sits between save and restore, so it limits only the image drawing and not what
        // is drawn later on the same canvas.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
