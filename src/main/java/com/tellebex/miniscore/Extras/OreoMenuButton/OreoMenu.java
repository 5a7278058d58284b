/*
 * Draws a circular menu entirely on its canvas and handles its own taps. mProgress, animated
 * between 0 and 1 by animateTo, drives the drawing: the sub-buttons move out from the middle and
 * grow with it, while the main button's two icons rotate and cross-fade. mOpened flips as soon as
 * openMenu or closeMenu is called, before the animation ends, and hit testing relies on it.
 * Sub-buttons live in two parallel lists, which setMainMenu clears, so addSubMenu calls come after
 * it.
 */
package com.tellebex.miniscore.Extras.OreoMenuButton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A round menu: one main button in the middle and the sub-buttons on a ring around it. A tap on
 * the main button opens or closes the ring. While open, a tap on a sub-button reports its number
 * (1 for the first one added) and closes the menu.
 */
public class OreoMenu extends View {

    /**
     * Length of each open or close animation, in milliseconds.
     */
    private static final int DURATION = 300;

    //Main button
    private final Paint mMainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The open icon shows while closed and the close icon while open; either may be null and is
     * then skipped.
     */
    private Drawable mOpenDrawable, mCloseDrawable;

    //Sub buttons, one paint and one icon per entry
    private final List<Paint> mSubPaints = new ArrayList<>();
    /**
     * Its indexes match mSubPaints, and the count of entries sets the spacing around the ring.
     */
    private final List<Drawable> mSubDrawables = new ArrayList<>();

    private OnMenuSelectedListener mOnMenuSelectedListener;
    private OnMenuStatusChangeListener mOnMenuStatusChangeListener;

    /**
     * 0 closed, 1 open. The ring's distance and the icons follow it.
     */
    private float mProgress = 0f;
    private boolean mOpened = false;
    /**
     * The running animation, kept so that a new one can cancel it.
     */
    private ValueAnimator mAnimator;

    /**
     * Index touched on ACTION_DOWN: -1 the main button, 0.. a sub-button, -2 nothing.
     */
    private int mTouchedIndex = -2;

    public OreoMenu(Context context) {
        this(context, null);
    }

    public OreoMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OreoMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts a new menu: the sub-buttons added before are dropped.
     */
    public OreoMenu setMainMenu(int mainMenuColor, Drawable openMenuDrawable, Drawable closeMenuDrawable) {
        // Returns this, so a menu can be built in one chain, such as
        // setMainMenu(...).addSubMenu(...).addSubMenu(...).
        mMainPaint.setColor(mainMenuColor);
        mOpenDrawable = openMenuDrawable;
        mCloseDrawable = closeMenuDrawable;
        mSubPaints.clear();
        mSubDrawables.clear();
        invalidate();
        return this;
    }

    public OreoMenu addSubMenu(int menuColor, Drawable menuDrawable) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(menuColor);
        mSubPaints.add(paint);
        mSubDrawables.add(menuDrawable);
        invalidate();
        return this;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        mOnMenuSelectedListener = listener;
    }

    public void setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        mOnMenuStatusChangeListener = listener;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void openMenu() {
        // Repeated calls are ignored, so no second animation or status report happens.
        if (mOpened) {
            return;
        }
        mOpened = true;
        animateTo(1f);
    }

    public void closeMenu() {
        if (!mOpened) {
            return;
        }
        mOpened = false;
        animateTo(0f);
    }

    private void animateTo(final float target) {
        if (mAnimator != null) {
            // A run that is half finished is cancelled, and the new run starts from the current
            // mProgress, so reversing midway does not jump.
            mAnimator.cancel();
        }
        // Each run lasts the full duration, even when only part of the distance remains.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag. Animator calls onAnimationEnd after onAnimationCancel, so the flag is
            // checked there.
            private boolean mCancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run was replaced by the opposite one, which reports instead.
                if (mCancelled || mOnMenuStatusChangeListener == null) {
                    return;
                }
                // target, not mOpened, decides which call is made, so the report matches the
                // direction of this run.
                if (target == 1f) {
                    mOnMenuStatusChangeListener.onMenuOpened();
                } else {
                    mOnMenuStatusChangeListener.onMenuClosed();
                }
            }
        });
        mAnimator.start();
    }

    //Sizes, all from the smaller side of the view
    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f;
    }

    /**
     * Example: a 400×600 view uses 400, giving a main radius of 50, a sub radius of 40 and a ring
     * radius of 200 - 40 = 160, so the sub-buttons stay inside the view.
     */
    private float mainRadius() {
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    private float subRadius() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - subRadius();
    }

    /**
     * The first sub-button sits at the top, the others follow clockwise at equal angles.
     */
    private float subX(int index, float distance) {
        return centerX() + distance * (float) Math.cos(subAngle(index));
    }

    private float subY(int index, float distance) {
        return centerY() + distance * (float) Math.sin(subAngle(index));
    }

    private double subAngle(int index) {
        // Example with 4 sub-buttons: the angles are -90, 0, 90 and 180 degrees, which is top,
        // right, bottom and left, since y grows downwards on screen.
        return Math.toRadians(-90 + 360.0 * index / mSubPaints.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sub-buttons come out of the middle and grow while the menu opens.
        if (mProgress > 0f) {
            final float distance = ringRadius() * mProgress;
            final float radius = subRadius() * mProgress;
            for (int i = 0; i < mSubPaints.size(); i++) {
                final float x = subX(i, distance);
                final float y = subY(i, distance);
                canvas.drawCircle(x, y, radius, mSubPaints.get(i));
                // Sub-button icons are always drawn opaque and unrotated.
                drawIcon(canvas, mSubDrawables.get(i), x, y, radius, 255, 0);
            }
        }
        // The main button turns while its open icon fades into the close icon.
        final float cx = centerX(), cy = centerY(), radius = mainRadius();
        canvas.drawCircle(cx, cy, radius, mMainPaint);
        // At progress 0 the open icon is opaque and unrotated and the close icon is invisible. At
        // 1 the open icon is gone and the close icon is opaque at 0 degrees; in between both show.
        drawIcon(canvas, mOpenDrawable, cx, cy, radius, (int) (255 * (1 - mProgress)), 90 * mProgress);
        drawIcon(canvas, mCloseDrawable, cx, cy, radius, (int) (255 * mProgress), 90 * mProgress - 90);
    }

    private void drawIcon(Canvas canvas, Drawable drawable, float x, float y, float radius, int alpha, float degrees) {
        // A fully faded icon is skipped and not drawn.
        if (drawable == null || alpha <= 0) {
            return;
        }
        // The icon takes the middle half of the button.
        final int half = (int) (radius / 2);
        // Example: a radius of 50 gives half = 25, a 50px square inside a 100px button.
        drawable.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        drawable.setAlpha(alpha);
        // save and restore limit the rotation to this one icon.
        canvas.save();
        canvas.rotate(degrees, x, y);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * -1 for the main button, the sub-button's index when open, -2 for neither.
     */
    private int hitIndex(float x, float y) {
        // The main button is tested first, so it wins where buttons overlap.
        if (Math.hypot(x - centerX(), y - centerY()) <= mainRadius()) {
            return -1;
        }
        // Sub-buttons can be hit only while mOpened, and the test uses their final ring position
        // and size even while they are still animating out.
        if (mOpened) {
            for (int i = 0; i < mSubPaints.size(); i++) {
                if (Math.hypot(x - subX(i, ringRadius()), y - subY(i, ringRadius())) <= subRadius()) {
                    return i;
                }
            }
        }
        return -2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchedIndex = hitIndex(event.getX(), event.getY());
                // Returning false on an empty spot lets the touch pass on, and no further events
                // of that gesture arrive here.
                return mTouchedIndex != -2;
            case MotionEvent.ACTION_UP:
                // Only a release on the button that was pressed counts as a tap.
                if (mTouchedIndex != -2 && mTouchedIndex == hitIndex(event.getX(), event.getY())) {
                    // A press that is released elsewhere, or on another button, does nothing.
                    onTap(mTouchedIndex);
                }
                mTouchedIndex = -2;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the pressed index without a tap.
                mTouchedIndex = -2;
                return true;
        }
        // Other events, such as moves, keep the gesture while a button is pressed.
        return mTouchedIndex != -2;
    }

    private void onTap(int index) {
        if (index == -1) {
            if (mOpened) {
                closeMenu();
            } else {
                openMenu();
            }
        } else {
            if (mOnMenuSelectedListener != null) {
                // The listener hears the choice before the menu starts closing.
                mOnMenuSelectedListener.onMenuSelected(index + 1);
            }
            closeMenu();
        }
    }
}
