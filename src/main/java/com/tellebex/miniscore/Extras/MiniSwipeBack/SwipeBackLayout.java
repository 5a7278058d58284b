/*
 * Lets the user drag the layout's first child horizontally, using a ViewDragHelper whose
 * DragCallback clamps, tracks and settles it. onInterceptTouchEvent decides whether a gesture is
 * taken from the children, and onTouchEvent feeds the helper. The callback keeps mDragOffset equal
 * to the child's shift from its laid-out place, and onLayout re-applies that shift after every
 * layout pass. mSettleRunnable drives the release animation frame by frame. The listener hears
 * every position change and, once the helper goes idle, whether the child ended a full width away.
 */
package com.tellebex.miniscore.Extras.MiniSwipeBack;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one child that can be dragged sideways off the screen. Direction mode 1 drags from the
 * left to the right, mode 2 from the right to the left. Letting go past a third of the width, or
 * with a fling, slides the child out and reports the swipe as finished.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Created with sensitivity 1, the helper's default touch slop.
     */
    private final ViewDragHelper mDragHelper;
    private OnSwipeBackListener mSwipeBackListener;

    /**
     * 1 drags rightwards and any other value leftwards; this holds for both the clamping and the
     * edge that is tracked.
     */
    private int mDirectionMode = 1;
    private boolean mSwipeFromEdge = false;

    /**
     * Where the child was left by the drag, kept so a new layout pass does not snap it back.
     */
    private int mDragOffset = 0;
    /**
     * Where the current gesture went down, to compare later moves against.
     */
    private float mDownX, mDownY;

    /**
     * Moves the released child one step per frame until it comes to rest.
     */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            // continueSettling(true) moves the child by one frame and returns true while it is
            // still moving, so the runnable re-posts itself until the target is reached.
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        // The default edge, left, matches the default mode 1.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setDirectionMode(int directionMode) {
        mDirectionMode = directionMode;
        // Edge tracking follows the direction, so an edge drag starts on the side opposite to
        // where the child goes.
        mDragHelper.setEdgeTrackingEnabled(directionMode == 1 ? ViewDragHelper.EDGE_LEFT : ViewDragHelper.EDGE_RIGHT);
    }

    /**
     * True: only a drag that starts at the edge moves the child. False: a sideways drag anywhere does.
     */
    public void setSwipeFromEdge(boolean swipeFromEdge) {
        mSwipeFromEdge = swipeFromEdge;
    }

    public void setSwipeBackListener(OnSwipeBackListener listener) {
        mSwipeBackListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded, and the event still reaches the helper below so it
                // can track the gesture.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical move belongs to the child (a page scrolling), not to the swipe.
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    return false;
                }
                break;
        }
        // The helper intercepts once a view is captured past the slop, or an edge drag has
        // started.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here after an intercept.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent places the child at its normal position, and the saved offset is then
        // re-applied. Example: after a 300px drag to the right, a relayout puts the child back at
        // 0 and this moves it to 300.
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            getChildAt(0).offsetLeftAndRight(mDragOffset);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // With edge mode off, any touch captures the child; with it on, capture happens only
            // through onEdgeDragStarted.
            return !mSwipeFromEdge;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mSwipeFromEdge && getChildCount() > 0) {
                mDragHelper.captureChildView(getChildAt(0), pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A range that is not zero lets the helper treat the child as horizontally draggable
            // when it intercepts.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Mode 1 moves only rightwards from the rest position, mode 2 only leftwards.
            final int rest = child.getLeft() - mDragOffset;
            // rest is the laid-out left edge. Example with width 1000, rest 0 and mode 1: a
            // proposed left of -50 clamps to 0, and 1200 clamps to 1000.
            if (mDirectionMode == 1) {
                return Math.min(Math.max(left, rest), rest + getWidth());
            }
            return Math.max(Math.min(left, rest), rest - getWidth());
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Returns the current top, so the child never moves vertically.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // dx is the change since the last report, so summing gives the total offset, including
            // the settle frames.
            mDragOffset += dx;
            if (mSwipeBackListener != null) {
                mSwipeBackListener.onViewPositionChanged();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // rest is recovered by taking the accumulated offset away from the child's current
            // left.
            final int rest = releasedChild.getLeft() - mDragOffset;
            // Flipping the sign makes a leftward fling count as positive in mode 2.
            final float velocity = mDirectionMode == 1 ? xvel : -xvel;
            // Past a third of the width, or a fling faster than eight times the minimum fling
            // velocity, sends the child out; otherwise it returns. Example: with width 900 the
            // limit is 300, so an offset of 310 closes to rest + 900 in mode 1.
            final boolean close = Math.abs(mDragOffset) > getWidth() / 3 || velocity > mDragHelper.getMinVelocity() * 8;
            final int finalOffset = close ? (mDirectionMode == 1 ? getWidth() : -getWidth()) : 0;
            // settleCapturedViewAt returns false when the child is already at the target, and then
            // no frame loop is posted.
            if (mDragHelper.settleCapturedViewAt(rest + finalOffset, releasedChild.getTop())) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Reported once the child has come to rest, either off screen or back in place.
            if (state == ViewDragHelper.STATE_IDLE && getChildCount() > 0 && mSwipeBackListener != null) {
                // The result is true only when the child is at least a full width away; a child
                // that snapped back reports false.
                mSwipeBackListener.onViewSwipeFinished(Math.abs(mDragOffset) >= getWidth());
            }
        }
    }

    public interface OnSwipeBackListener {
        void onViewPositionChanged();

        void onViewSwipeFinished(boolean finished);
    }
}
