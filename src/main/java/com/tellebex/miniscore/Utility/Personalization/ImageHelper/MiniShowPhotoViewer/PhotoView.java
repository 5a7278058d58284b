/*
 * Shows a drawable through three matrices: mBaseMatrix fits it to the view, mSuppMatrix holds the
 * user's zoom and pan, and their product is set as the image matrix. Pinch and drag gestures only
 * change mSuppMatrix, after which applyMatrix centres the image or pulls its edges back and
 * redraws. A new drawable resets the zoom and a size change refits the base. Taps are turned into
 * fractions of the shown image before they reach OnPhotoTapListener.
 */
package com.tellebex.miniscore.Utility.Personalization.ImageHelper.MiniShowPhotoViewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * ImageView that fits its image in the middle, zooms it with two fingers (1x to 4x), pans it
 * while zoomed, and reports single taps.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Fits the drawable in the view. The user's zoom and pan go on top of it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and pan; its x scale is the zoom level getScale reads.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix for base times supplementary, shared by getDisplayRect and applyMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused result of getDisplayRect: the drawable's bounds in view coordinates.
     */
    private final RectF mDisplayRect = new RectF();

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mOnPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With MATRIX the ImageView draws through the matrix set in applyMatrix instead of fitting
        // the image itself.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is held so the total zoom stays between 1x and MAX_SCALE.
                final float scale = getScale();
                // Example: at 3x a pinch factor of 2 would give 6x, so it is cut to 4/3 and the
                // zoom stops at 4x; at 1x a factor of 0.5 is raised to 1.
                final float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                // Scaling around the focus point keeps the spot between the fingers under them.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous point minus the current one, so they
                // are negated to move the image with the finger; a pan at 1x is undone by
                // applyMatrix, which centres an image that fits.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // x and y are where the tap fell on the shown image, 0 to 1 across each side.
                if (mOnPhotoTapListener != null && getDisplayRect() != null) {
                    // Example: a display rect from x 100 to 500 and a tap at x 300 gives x 0.5; a
                    // tap beside the image gives a value below 0 or above 1.
                    mOnPhotoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - mDisplayRect.left) / mDisplayRect.width(),
                            (e.getY() - mDisplayRect.top) / mDisplayRect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor calls this before the matrices exist.
        if (mSuppMatrix != null) {
            // A new image starts unzoomed and is fitted again.
            mSuppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is rebuilt on every size change; before layout
        // the size is 0 and the base stays the identity.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed in, the drag pans the image and the parents (the swipe-back layout) keep out.
        if (getParent() != null) {
            // Evaluated on every event, so once the image is back at 1x the parents may take the
            // next gesture.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Always true, so this view receives the whole gesture even with no drawable set.
        return true;
    }

    /**
     * Same placement as FIT_CENTER.
     */
    private void updateBaseMatrix() {
        final Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // Example: a 1000x500 image in a 400x400 view is scaled by 0.4 to 400x200 and placed
            // 100 px down.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        // Only the x scale is read; every zoom here scales x and y by the same factor, so they
        // agree.
        final float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        final Drawable drawable = getDrawable();
        // Null when there is no drawable or it has no intrinsic size; applyMatrix then skips the
        // bounds step and no tap is reported.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the image on screen (centred when smaller than the view, edges held when larger),
     * then shows it with the combined matrix.
     */
    private void applyMatrix() {
        final RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            // Example: a 300-wide image at left 20 in a 400-wide view gives dx = 50 - 20 = 30,
            // centring it; an 800-wide image at left 40 gives dx -40, closing the gap.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into mSuppMatrix, so it stays in force for later gestures.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
